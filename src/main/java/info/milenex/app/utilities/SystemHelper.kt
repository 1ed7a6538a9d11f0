/*
 * Checks whether a named database opens read-only, and stores the installed app's version code and
 * name through PersistedHelper.
 */
package info.milenex.app.utilities

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import java.io.File

object SystemHelper {

    private val VERSION_CODE = "System.Helper.Version.Code"
    private val VERSION_NAME = "System.Helper.Version.Name"

    fun checkDataBase(ctx: Context, dbName: String ): Boolean {
        try {
            val path: File = ctx.getDatabasePath(dbName)

            // Opening read-only shows the file exists and is readable; any SQLiteException,
            // including one for a missing file, yields false.
            val checkDb = SQLiteDatabase.openDatabase(path.path, null, SQLiteDatabase.OPEN_READONLY)
            checkDb.close()
            return true
        }
        catch(e: SQLiteException) {
            return false
        }
    }

    /**
     * Stores the installed version code and version name.
     */
    fun saveVersionInfo(context: Context) {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // The version code is turned into text because it goes through the same string setter as
        // the name.
        PersistedHelper.setPersistedString(context, VERSION_CODE, pInfo.versionCode.toString())
        PersistedHelper.setPersistedString(context, VERSION_NAME, pInfo.versionName)
    }
}
