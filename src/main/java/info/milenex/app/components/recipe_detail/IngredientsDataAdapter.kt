/*
 * Shows a recipe's ingredients in a RecyclerView. Each row gives an amount rescaled from the
 * recipe's original servings to a chosen serving count, plus the unit, the name and an optional
 * subheading. setIngredients replaces the list and both serving counts, and every later bind
 * rescales through QuantityService. addItem and removeItem edit the same list and send matching
 * notifications. Checked-off rows show struck-through text on a tinted background.
 */
package info.milenex.app.components.recipe_detail

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import info.milenex.app.R
import info.milenex.app.business.entities.Ingredient
import info.milenex.app.business.entities.Recipe
import info.milenex.app.business.services.QuantityService

class IngredientsDataAdapter(private val quantityService: QuantityService?) : RecyclerView.Adapter<IngredientsDataAdapter.ViewHolder>() {

    private var ingredients: MutableList<Ingredient> = ArrayList<Ingredient>()

    /**
     * Source and target serving counts for scaling; starting both at 1 leaves amounts unscaled
     * until setIngredients runs.
     */
    private var baseQuantity: Int = 1
    private var showQuantity : Int = 1

    /**
     * Captured in onCreateViewHolder so binding can resolve the checked-off color.
     */
    private var ctx: Context? = null

    fun setIngredients(recipe: Recipe, quantity: Int) {
        this.ingredients = recipe.ingredients.toMutableList()
        this.baseQuantity = recipe.originalServings.toInt()
        this.showQuantity = quantity
        // A full refresh is needed because every row's amount depends on the new serving counts.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        ctx = viewGroup.context
        val view = LayoutInflater.from(ctx!!).inflate(R.layout.ingredient_rows, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val ing = this.ingredients[position]
        // A null or empty subheading hides the view with GONE, so it takes no space.
        if (ing.subHeading != null && ing.subHeading!!.length > 0) {
            viewHolder.ingredientSubheading.setText(ing.subHeading)
            viewHolder.ingredientSubheading.visibility = View.VISIBLE
        } else
        {
            viewHolder.ingredientSubheading.visibility = View.GONE
        }

        // Needs quantityService, amount and unit to be non-null, or !! throws; a 4-serving recipe
        // shown for 2 passes base 4 and show 2.
        val qty = quantityService!!.convert(ing.amount!!,ing.unit!!,baseQuantity, showQuantity)
        viewHolder.tv_ingredient_amount.text = String.format("%s %s", qty, ingredients[position].unit)
        viewHolder.tv_ingredient_description.text = ingredients[position].name

        if (ingredients[position].isCheckedOff) {
            viewHolder.tv_ingredient_description.paintFlags = viewHolder.tv_ingredient_description.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            val color = if (ctx != null) ContextCompat.getColor(ctx!!, R.color.colorPrimary80) else null
            viewHolder.itemView.setBackgroundColor(color!!)
        } else {
            // Clearing every flag undoes any strike-through a recycled holder may still carry.
            viewHolder.tv_ingredient_description.paintFlags = 0
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }

    }

    override fun getItemCount(): Int {
        return ingredients.size
    }

    fun addItem(ingredient: Ingredient) {
        this.ingredients.add(ingredient)
        notifyItemInserted(this.ingredients.size - 1)
    }

    fun getIngredientByPosition(pos: Int): Ingredient {
        return ingredients[pos]
    }

    fun removeItem(position: Int) {
        ingredients.removeAt(position)
        notifyItemRemoved(position)
        // Rows after position shift up by one, so they are marked changed and rebound.
        notifyItemRangeChanged(position, ingredients.size)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var tv_ingredient_amount: TextView = view.findViewById(R.id.tv_ingredient_amount)
        internal var tv_ingredient_description: TextView = view.findViewById(R.id.tv_ingredient_description)
        internal var ingredientSubheading: TextView = view.findViewById(R.id.ingredient_subheading)
    }
}
