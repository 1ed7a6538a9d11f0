/*
 * Shows a recipe's ingredient list scaled to a chosen number of servings, with minus and plus
 * buttons to change the count and swipe gestures to check ingredients off. onCreateView injects
 * the services, reads the recipe id and builds the RecyclerView with an IngredientsDataAdapter;
 * onViewCreated then attaches the swipe helper, starts a background load and wires the buttons.
 * The loaded recipe and mQuantity are shared state that updateUi pushes into the adapter and the
 * people label, and it does nothing until a recipe has loaded. The swipe callback updates an
 * ingredient, saves the change through recipeService, and paints coloured fills and icons while
 * the row is dragged.
 */
package info.milenex.app.components.recipe_detail

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import info.milenex.app.MileNexApplication
import info.milenex.app.R
import info.milenex.app.business.entities.Recipe
import info.milenex.app.business.services.QuantityService
import info.milenex.app.business.services.RecipeService
import info.milenex.app.utilities.requireView

import javax.inject.Inject

import timber.log.Timber

class IngredientsListFragment : Fragment() {

    private var mView: View? = null

    /**
     * Shown until the load replaces it. The buttons only step it while it stays between 1 and 20.
     */
    private var mQuantity = 3
    private var mAdapter: IngredientsDataAdapter? = null

    private var mRecyclerView: RecyclerView? = null

    private var mRecipeId: String? = null
    private var mRecipe: Recipe? = null
    private var mQuantityText: TextView? = null

    @Inject
    lateinit var recipeService: RecipeService
    @Inject
    lateinit var quantityService: QuantityService

    /**
     * One Paint is shared by all drawing in the swipe callback, so its colour is set again before
     * every draw.
     */
    private val paint = Paint()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Must run before the adapter is built, because quantityService is passed to the adapter
        // below and recipeService is used by loadData.
        MileNexApplication.mileNexComponent!!.inject(this)

        val args = arguments
        // Without arguments mRecipeId stays null, and loadData's mRecipeId!! then throws on the
        // background thread.
        if (args != null) {
            mRecipeId = args.getString(ARG_RECIPE_ID)
        }

        mView = inflater.inflate(R.layout.ingredients_list, container, false)

        this.mAdapter = IngredientsDataAdapter(quantityService)

        mRecyclerView = mView!!.findViewById<RecyclerView>(R.id.card_recycler_view)
        mRecyclerView!!.setHasFixedSize(true)
        mRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.adapter = mAdapter
        // The list does not scroll on its own, so it moves with whatever scrolling container holds
        // this layout.
        mRecyclerView!!.isNestedScrollingEnabled = false

        mQuantityText = mView!!.findViewById<TextView>(R.id.ingredient_quantity)

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Depends on mRecyclerView having been set in onCreateView.
        initSwipe()
        loadData(savedInstanceState)

        // A click before the load finishes changes mQuantity, but updateUi returns early because
        // mRecipe is still null. The load then overwrites the value.
        requireView().findViewById<Button>(R.id.ingredient_sub).setOnClickListener {
            // At 1 the minus button does nothing, and at 20 the plus button does nothing.
            if (mQuantity > 1) {
                mQuantity--
                updateUi()
            }
        }
        requireView().findViewById<Button>(R.id.ingredient_add).setOnClickListener {
            if (mQuantity < 20) {
                mQuantity++
                updateUi()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Read back by loadData after recreation, so the user's count is kept instead of resetting
        // to the recipe's original servings.
        outState.putInt(ARG_QUANTITY, mQuantity)
    }

    private fun loadData(savedInstanceState: Bundle?) {
        // doInBackground runs off the main thread. onPostExecute runs on the main thread, where
        // touching the views is allowed.
        object : AsyncTask<Void, Void, Recipe>() {
            override fun doInBackground(vararg params: Void): Recipe {
                val result = recipeService.query(mRecipeId!!)
                // A failed query yields an empty Recipe, so mRecipe is set after any completed
                // load.
                return if (result.success) result.data else Recipe()
            }

            override fun onPostExecute(recipe: Recipe) {
                mRecipe = recipe
                if (savedInstanceState == null) {
                    // Only a fresh start uses the recipe's own servings; for example,
                    // originalServings of 4 gives 4 people.
                    mQuantity = mRecipe!!.originalServings.toInt()
                } else {
                    mQuantity = savedInstanceState.getInt(ARG_QUANTITY)
                }

                updateUi()
            }
        }.execute()
    }

    private fun updateUi() {

        // Covers clicks that arrive before the load has finished, and a load that finishes after
        // the fragment has left its activity, when resources is unavailable.
        if (mRecipe == null) {
            Timber.e("we have no recipe?")
            return
        }
        if (!isAdded()) {
            Timber.e("we are not attached?")
            return
        }

        mAdapter!!.setIngredients(mRecipe!!, mQuantity)
        // The plural form is chosen by mQuantity, and mQuantity is also formatted into the text.
        mQuantityText!!.setText(resources.getQuantityString(R.plurals.quantity_people, mQuantity, mQuantity))
    }

    private fun initSwipe() {
        // swiping right checks an ingredient off, swiping left unchecks it
        val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

            // Drag flags are 0, so reordering is off and no move is ever accepted.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // A negative position means the holder no longer maps to an adapter item, so there
                // is nothing to update.
                val position = viewHolder.adapterPosition
                if (position < 0)
                    return
                val ingredient = mAdapter!!.getIngredientByPosition(position)

                // The flag changes locally at once and is saved asynchronously.
                // notifyDataSetChanged rebinds every row, which restores the swiped row.
                if (direction == ItemTouchHelper.LEFT) {
                    ingredient.isCheckedOff = false
                    recipeService.changeSetOffStateAsync(mRecipeId!!, ingredient.id!!, false)
                    mAdapter!!.notifyDataSetChanged()

                } else {
                    ingredient.isCheckedOff = true
                    recipeService.changeSetOffStateAsync(mRecipeId!!, ingredient.id!!, true)
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                // Passing 0 instead of dX keeps the row from sliding; only the fill drawn below
                // follows the finger.
                super.onChildDraw(c, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive)

                val recyclerViewAdapter = recyclerView.adapter as IngredientsDataAdapter

                val position = viewHolder.adapterPosition
                if (position < 0)
                    return
                val ingredient = recyclerViewAdapter.getIngredientByPosition(position)

                val itemView = viewHolder.itemView
                // The height comes from the first ingredient_itself view in the whole fragment,
                // not from this row, so every row uses that one height.
                val itemViewHeight = requireView().findViewById<LinearLayout>(R.id.ingredient_itself).height.toFloat()
                // Only a rightward swipe on an unchecked ingredient draws this fill. Its right
                // edge sits at x = dX, so with dX 200 it covers up to x 200.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX > 0 && !ingredient.isCheckedOff) {
                    paint.color = activity?.let { ContextCompat.getColor(it, R.color.colorPrimary80) }!!
                    val background = RectF(itemView.left.toFloat(), itemView.bottom - itemViewHeight, dX, itemView.bottom.toFloat())
                    c.drawRect(background, paint)

                }
            }

            // Drawn after the children, so the fills and icons appear over the row's content. The
            // super call again uses dX 0 to keep the row in place.
            override fun onChildDrawOver(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                val iconOffset = 30f

                super.onChildDraw(c, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive)

                val recyclerViewAdapter = recyclerView.adapter as IngredientsDataAdapter

                val position = viewHolder.adapterPosition
                if (position < 0)
                    return
                val ingredient = recyclerViewAdapter.getIngredientByPosition(position)

                val itemView = viewHolder.itemView
                val itemViewHeight = requireView().findViewById<LinearLayout>(R.id.ingredient_itself).height.toFloat()
                // The icon is a square one third of the row height, inset by a third and shifted
                // 30 px from the edge. For example, a height of 90 gives a margin of 30 and an
                // icon spanning left+60 to left+90.
                val iconMargin = itemViewHeight / 3
                val quantityField = itemView.findViewById<TextView>(R.id.tv_ingredient_amount)
                // The measured width of the amount field sets the width of the solid block behind
                // the icon.
                val quantityWidth = quantityField.measuredWidth.toFloat()

                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    if (dX > 0 && !ingredient.isCheckedOff) {
                        paint.color = activity?.let { ContextCompat.getColor(it, R.color.colorPrimary) }!!
                        // Rightward case: a solid primary block over the amount column from the
                        // left edge, with the check icon on top.
                        val background = RectF(itemView.left.toFloat(), itemView.bottom - itemViewHeight, quantityWidth, itemView.bottom.toFloat())
                        c.drawRect(background, paint)

                        // The bitmap is decoded again on every draw frame of the swipe.
                        val icon = BitmapFactory.decodeResource(resources, R.drawable.check01)
                        val iconDest = RectF(itemView.left.toFloat() + iconMargin + iconOffset, itemView.bottom.toFloat() - itemViewHeight + iconMargin
                                , itemView.left.toFloat() + iconMargin * 2 + iconOffset, itemView.bottom.toFloat() - iconMargin
                        )
                        c.drawBitmap(icon, null, iconDest, paint)
                    } else if (dX < 0 && ingredient.isCheckedOff) {
                        paint.color = activity?.let { ContextCompat.getColor(it, R.color.list_item40) }!!
                        val background = RectF(itemView.right.toFloat() + dX, itemView.bottom.toFloat() - itemViewHeight, itemView.right.toFloat(), itemView.bottom.toFloat())
                        c.drawRect(background, paint)

                        paint.color = ContextCompat.getColor(activity!!, R.color.list_item)
                        val backgroundItem = RectF(itemView.right.toFloat() - quantityWidth, itemView.bottom.toFloat() - itemViewHeight, itemView.right.toFloat(), itemView.bottom.toFloat())
                        c.drawRect(backgroundItem, paint)

                        val icon = BitmapFactory.decodeResource(resources, R.drawable.uncheck01)
                        val iconDest = RectF(itemView.right.toFloat() - iconMargin * 2 - iconOffset, itemView.bottom.toFloat() - itemViewHeight + iconMargin
                                , itemView.right.toFloat() - iconMargin - iconOffset, itemView.bottom.toFloat() - iconMargin
                        )
                        c.drawBitmap(icon, null, iconDest, paint)
                    }
                }
            }
        }
        // Swipes are handled only from this attachment on, and only for this RecyclerView.
        val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(mRecyclerView)
    }

    companion object {

        /**
         * ARG_QUANTITY also serves as the saved-state key in onSaveInstanceState.
         */
        val ARG_RECIPE_ID = "recipe_id"
        val ARG_QUANTITY = "quantity"

        /**
         * Creating the fragment this way stores the recipe id that onCreateView later reads.
         */
        fun newInstance(recipeId: String): IngredientsListFragment {
            val f = IngredientsListFragment()
            val args = Bundle()
            args.putString(ARG_RECIPE_ID, recipeId)
            f.arguments = args
            return f
        }
    }
}
