/*
 * Shows one recipe's details, identified by the id passed in its arguments. It injects its
 * services, hosts an ingredients list child fragment, loads the recipe on a background thread,
 * then fills the views on the UI thread. mRecipe starts as an empty Recipe and is replaced after
 * each successful load; the dialog buttons and the favourite toggle read it when used. A failed
 * load shows an error overlay with a retry button, and autoRetry polls for the network while it is
 * unavailable. updateFavouriteState runs both after the options menu is built and after a load,
 * because either can happen first.
 */
package info.milenex.app.components.recipe_detail

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView

import com.squareup.picasso.Picasso

import info.milenex.app.BackendConfig
import info.milenex.app.MileNexApplication
import info.milenex.app.R
import info.milenex.app.business.entities.Recipe
import info.milenex.app.business.exceptions.RecipeLoadingException
import info.milenex.app.business.services.NetworkService
import info.milenex.app.business.services.RecipeService
import info.milenex.app.utilities.setSupportToolbarTitle
import info.milenex.app.utilities.languageUtils.StringHelper

import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_recipe_detail.*
import kotlinx.android.synthetic.main.fragment_recipe_detail.view.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.info
import org.jetbrains.anko.support.v4.supportFragmentUiThread
import org.jetbrains.anko.support.v4.toast
import org.jetbrains.anko.textResource

import org.jetbrains.anko.AnkoLogger

class RecipeDetailFragment : Fragment(), AnkoLogger, ImageHandler {

    /**
     * Set in onCreateOptionsMenu; while it is null, updateFavouriteState does nothing.
     */
    private var mMenu: Menu? = null;

    @Inject lateinit var mRecipeService: RecipeService
    @Inject lateinit var networkService: NetworkService

    /**
     * Compared with mRecipe.id, so the favourite toggle treats the recipe as loaded only once the
     * ids match.
     */
    private var mRecipeId: String = "";
    private var mRecipe: Recipe = Recipe()
    /**
     * Bound to the main looper, so autoRetry's delayed polls run on the UI thread; onDestroyView
     * clears it.
     */
    private val retryHandler = Handler(Looper.getMainLooper())

    /**
     * Skipped when the fragment has no context, so no dialog opens while it is detached.
     */
    override fun openLargeImage(url: String) {
        context?.let { createImageDialog(it, R.string.big_image, url).show() }
    }


    companion object {

        val ARG_RECIPE_ID = "recipe_id"

        /**
         * The id travels in the arguments bundle, which the framework restores when it recreates
         * the fragment.
         */
        @JvmStatic
        fun newInstance(recipeId: String): RecipeDetailFragment {
            val recipeDetailFragment = RecipeDetailFragment();
            val args = Bundle();
            args.putString(ARG_RECIPE_ID, recipeId);
            recipeDetailFragment.arguments = args;
            return recipeDetailFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.fragment_recipe_detail, container, false)
        // The loading overlay is visible from the start, before the first query returns.
        root.info_main.visibility = View.VISIBLE;

        // A missing argument ends up as the text "null"
        mRecipeId = arguments?.getString(ARG_RECIPE_ID).toString();

        // Injection happens here so both services are set before onViewCreated calls updateUi; the
        // !! throws if the component was never built.
        MileNexApplication.mileNexComponent!!.inject(this)
        // Without this call, onCreateOptionsMenu is never invoked and the star items never appear.
        setHasOptionsMenu(true);
        return root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After re-creation the child fragment manager restores the ingredients fragment itself,
        // so one is added only when none exists.
        if (childFragmentManager.findFragmentById(R.id.recipe_ingredient_fragment) == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.recipe_ingredient_fragment, IngredientsListFragment.newInstance(mRecipeId)).commit()
        }

        // The listeners read mRecipe when tapped; after a load, disableUnusedButtons hides each
        // button whose text is null or blank.
        btnRecipeAlternative.setOnClickListener {
            createDialog(view.context, R.string.alternative,
                    getTextFromHtml(mRecipe.preparationAlt!!)).show()
        }

        btnRecipeBook.setOnClickListener {
            toast("Book")
        }

        btnRecipeHints.setOnClickListener {
            createDialog(view.context, R.string.hints,
                    getTextFromHtml(mRecipe.note!!)).show()
        }

        btnRecipeNotes.setOnClickListener {
            createDialog(view.context, R.string.notes,
                    getTextFromHtml(mRecipe.healthNote!!)).show()
        }

        info_retry_button.setOnClickListener { updateUi() }

        updateUi();
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.star_menu, menu)

        // updateFavouriteState runs here too, because the recipe may have loaded before the menu
        // existed.
        mMenu = menu;
        updateFavouriteState();
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_star, R.id.menu_star_outline -> {
                // Until the recipe has loaded there is nothing to change.
                if (mRecipe.id != mRecipeId) return true;
                // The flag flips locally first, the service is told asynchronously, and the icons
                // follow the local value straight away.
                mRecipe.favourite = !mRecipe.favourite;
                mRecipeService.changeFavoriteStateAsync(mRecipe.id, mRecipe.favourite);
                updateFavouriteState();
                return true;
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * On success the recipe is stored, recorded as last viewed, drawn, and the overlay is hidden.
     * On failure the error is shown, and polling starts only if the network is down; other
     * failures wait for the retry button.
     */
    private fun updateUi() {
        try {
            showLoading();

            // A fresh ingredients fragment replaces the existing one so that the ingredients
            // reload along with the recipe.
            if (childFragmentManager.findFragmentById(R.id.recipe_ingredient_fragment) != null) {
                childFragmentManager.beginTransaction()
                        .replace(R.id.recipe_ingredient_fragment, IngredientsListFragment.newInstance(mRecipeId)).commit()
            }

            doAsync {
                val result = mRecipeService.query(mRecipeId);

                supportFragmentUiThread {
                    if (result.success){
                        mRecipe = result.data;
                        mRecipeService.updateLastViewedAsync(mRecipe.id);
                        updateRecipeDetails();
                        updateFavouriteState();
                        // The safe calls here and in showError allow for the view being gone when
                        // the result arrives.
                        info_main?.visibility = View.GONE;
                        disableUnusedButtons();
                    } else {
                        showError(result.exception);
                        if (!networkService.available()) autoRetry();
                    }
                }
            }
        } catch (e: Exception) {
            // This catch only sees errors thrown before doAsync returns; the background block runs
            // later.
            e.printStackTrace();
        }
    }

    /**
     * Polls every 1000 ms until the network reports available, then reloads once on the UI thread;
     * if that load fails offline too, this loop starts again. One poll is pending at a time, and
     * none once the view is gone.
     */
    private fun autoRetry() {
        // Dropping any pending poll first keeps at most one in the queue, however often this is
        // called.
        retryHandler.removeCallbacksAndMessages(null)
        if (networkService.available() ) {
            activity?.runOnUiThread {
                updateUi();
            }
            return;
        }

        retryHandler.postDelayed({
                autoRetry()
        }, 1000);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops polling, so no callback reaches updateUi after the view is destroyed.
        retryHandler.removeCallbacksAndMessages(null)
    }

    private fun disableUnusedButtons() {
        // Hidden buttons are never made visible again by this fragment.
        if (mRecipe.preparationAlt.isNullOrBlank()){
            view?.btnRecipeAlternative?.visibility = View.GONE
        }
        if (mRecipe.note.isNullOrBlank()){
            view?.btnRecipeHints?.visibility = View.GONE
        }
        if (mRecipe.healthNote.isNullOrBlank()){
            view?.btnRecipeNotes?.visibility = View.GONE
        }
    }

    /**
     * Spinner and loading text on, error icon and retry button off.
     */
    private fun showLoading() {
        info_main.visibility = View.VISIBLE;
        info_image.visibility = View.GONE;
        info_loader.visibility = View.VISIBLE;
        info_retry_button.visibility = View.GONE;
        info_text.textResource = R.string.info_load_recipe;
    }

    private fun showError(exception: Throwable?) {
        view?.info_main?.visibility = View.VISIBLE;
        view?.info_image?.visibility = View.VISIBLE;
        view?.info_loader?.visibility = View.GONE;
        view?.info_retry_button?.visibility = View.VISIBLE;

        // A RecipeLoadingException supplies its own text and icon; any other exception, or null,
        // falls back to the general error.
        if (exception is RecipeLoadingException){
            view?.info_text?.textResource = exception.text();
            view?.info_image?.backgroundResource = exception.icon();
        } else {
            view?.info_text?.textResource = R.string.error_general;
            view?.info_image?.backgroundResource = R.drawable.ic_error
        }
    }

    private fun updateRecipeDetails() {
        // getString and the toolbar title need the fragment attached, so a result that arrives
        // after detaching is only logged.
        if (!isAdded) {
            info("not added?");
            return;
        };

        setSupportToolbarTitle(this, mRecipe.name);
        recipe_title.text = mRecipe.name;
        // The displayed duration is the sum of both times, e.g. 20 waiting plus 10 preparation is
        // passed as 30.
        recipe_duration.text = StringHelper.preparationTime(mRecipe.waitingTime + mRecipe.preparationTime);
        recipe_difficulty.text =
                String.format(getString(R.string.difficulty), mRecipe.difficulty);


        // The image carousel starts only when there is at least one image name; each name is
        // appended to the mid-resolution base URL.
        if(mRecipe.images.isNotEmpty()) {

            val imageUrls = mRecipe.images.map { img ->
                BackendConfig.midResImageUrl + img;
            }

            view?.recipeImage?.let {
                it.setListener(this);
                it.start(imageUrls.toTypedArray());
            }
        }

        metaDescription.text = getTextFromHtml(mRecipe.metaDescription)

        // Steps are numbered from 1 and joined with no separator, so line breaks come from their
        // markup. For example, "<p>Boil</p>" and "<p>Serve</p>" become "1. <p>Boil</p>2.
        // <p>Serve</p>", which getTextFromHtml shows as "1. Boil", a blank line, then "2. Serve".
        var steps = "";
        var stepCount = 0;
        for (stepRecipe in mRecipe.steps) {
            stepCount++;
            steps += stepCount.toString() + ". " + stepRecipe.workStep;
        }

        this.steps.text = getTextFromHtml(steps)
    }

    private fun updateFavouriteState() {
        try {
            val menu = mMenu;
            if (menu != null) {
                // Exactly one of the two star items is visible: the filled star when the recipe is
                // a favourite, the outline otherwise.
                menu.findItem(R.id.menu_star)?.isVisible = mRecipe.favourite
                menu.findItem(R.id.menu_star_outline)?.isVisible = !mRecipe.favourite
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Anchor tags are removed but their text is kept, opening p tags are dropped, and each closing
     * p becomes two line breaks. For example, "<p>Hi <a href='x'>you</a></p>" becomes "Hi
     * you<br/><br/>". The result is parsed in legacy mode on API 24 and later, and with the
     * single-argument call before that.
     */
    private fun getTextFromHtml(arg: String): Spanned {
        var s = arg.replace(Regex("<a.*?>"), "");
        s = s.replace(Regex("</a>"), "");
        s = s.replace(Regex("<p.*?>"), "");
        s = s.replace(Regex("</p>"), "<br/><br/>");

        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        } else {
            Html.fromHtml(s);
        }
    }

    /**
     * A cancelable dialog with no title bar and a transparent window background, showing the given
     * title and text; its close button dismisses it.
     */
    private fun createDialog(context: Context, title: Int, text: Spanned):Dialog {
        val dialog = Dialog(context);
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.text_dialog);

        val textView = dialog.findViewById<TextView>(R.id.dialogText);
        textView.text = text;

        val titleText = dialog.findViewById<TextView>(R.id.filter_dialog_header_text);
        titleText.text = getString(title);

        val imageButton = dialog.findViewById<ImageButton>(R.id.filter_dialog_close);
        imageButton.setOnClickListener { view -> dialog.dismiss() };

        return dialog;
    }

    /**
     * A fullscreen translucent dialog with a zoomable image; FIT_IF_BIGGER scales the image down
     * only when it is larger than the view.
     */
    fun createImageDialog(context: Context, title: Int, url: String):Dialog {
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.image_dialog);

        var image = dialog.findViewById<ImageViewTouch>(R.id.bigImage);
        image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER)

        // Every "/700/" in the URL becomes "/1400/"; a URL without that segment is loaded
        // unchanged.
        val largeUrl = url.replace("/700/", "/1400/");

        Picasso.get().load(largeUrl).into(image);

        val titleText = dialog.findViewById<TextView>(R.id.filter_dialog_header_text);
        titleText.text = getString(title);

        val imageButton = dialog.findViewById<ImageButton>(R.id.filter_dialog_close);
        imageButton.setOnClickListener { view -> dialog.dismiss() };

        return dialog;
    }


}
