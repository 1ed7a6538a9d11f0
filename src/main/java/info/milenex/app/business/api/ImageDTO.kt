/*
 * One image record from the backend. Every field is a nullable string, so numbers and dates arrive
 * unparsed. Jackson skips unknown properties. A field missing from the JSON stays an empty string,
 * while an explicit JSON null becomes null.
 */
package info.milenex.app.business.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ImageDTO {
    var id: String? = ""
    var imageStatus: String? = ""
    var image: String? = ""
    var originalImage: String? = ""
    var cropSize: String? = ""
    var aspectRatio: String? = ""
    var originalX: String? = ""
    var originalY: String? = ""
    var maxX: String? = ""
    var maxY: String? = ""
    var bytes: String? = ""
    var description: String? = ""
    var noteIntern: String? = ""
    var uploadDate: String? = ""
    var idUserUploader: String? = ""
    var ipUploader: String? = ""
    var ownershipType: String? = ""
    var sourceNote: String? = ""
    var sourceLink: String? = ""
    var copyrightOwner: String? = ""
    var imageableType: String? = ""
    var imageableId: String? = ""
    var imageableOrder: String? = ""
    var imageType: String? = ""
    var pageNo: String? = ""
    var createdAt: String? = ""
    var updatedAt: String? = ""
}
