/*
 * Runs a quick-add panel driven by one floating button. The first tap opens a text field, a
 * toolbox and a category list. Later taps either add the typed item or, when the text is blank,
 * close the panel again. All wiring happens once in the constructor. The panel's open or closed
 * state lives only in view visibility, with the text field's visibility acting as the flag. Typing
 * queries the database for matching items and shows them as suggestions. Tapping a suggestion
 * fills the text and selects that item's category. collapse reuses the button's blank-text path to
 * close.
 */
package prirodor.solutions.epack.counter

import android.support.design.widget.FloatingActionButton
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.HideOnAnimationEnd
import prirodor.solutions.epack.EmptyAnimatorListener
import prirodor.solutions.epack.R
import prirodor.solutions.epack.SuggestionAdapter
import prirodor.solutions.epack.categories.CategoryListAdapter
import prirodor.solutions.epack.categories.CategoryPicker
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.getBottomWithMargin
import prirodor.solutions.epack.getDisplayMetrics
import prirodor.solutions.epack.hideKeyboard
import prirodor.solutions.epack.setHeight
import prirodor.solutions.epack.simulateTap

/**
 * Callbacks: onShow runs before the panel opens, and onShowCategoryId supplies the category to
 * preselect. doesContainItem goes to the suggestion adapter. onAdd receives the trimmed name, the
 * trimmed comment and the selected category id. onClosed runs after every button press while the
 * panel is open, including presses that add an item.
 */
class QuickAddPanel(
		private val view: View,
		showCommentToggle: Boolean,
		onShow: () -> Unit,
		onShowCategoryId: () -> Int,
		doesContainItem: (Int) -> Boolean,
		onAdd: (String, String, Int) -> Unit,
		onClosed: () -> Unit
) {
    init {
        // Tapping the shield discards any typed text and closes the panel.
        view.findViewById<View>(ViewIds.quickAddShield).setOnClickListener { collapse() }
        val location = IntArray(2)
        view.findViewById<View>(ViewIds.quickAddShield).getLocationOnScreen(location)
        // Screen height left below the shield, used when the category list is fully expanded
        val availableHeight =
                view.context.getDisplayMetrics().heightPixels -
                location[1]
        // Continuing the example, a 120 px toolbox gives 1720 - 120 - 16 = 1584 px. This is
        // computed once here and captured by the picker callback, so later layout changes are not
        // reflected.
        val categoryMaxHeight = availableHeight - view.findViewById<LinearLayout>(ViewIds.quickAddToolbox).height - 16
        val categoryPicker = CategoryPicker(view.context, 
				view.findViewById(ViewIds.quickAddToCategory),
                {
                    // Whether the list is expanding or collapsing, any open suggestion list is
                    // hidden first.
                    view.findViewById<RecyclerView>(ViewIds.quickAddSuggestions).visibility = View.INVISIBLE
                    // A tap on the collapsed list expands it over the space the keyboard would
                    // use, so the keyboard is hidden. A tap on the expanded list collapses it and
                    // returns focus and keyboard to the text field.
                    if (it.isCollapsed()) {
                        view.findViewById<EditText>(ViewIds.quickAddText).hideKeyboard()
                        it.recyclerView.setHeight(categoryMaxHeight)
                    }
                    else {
                        it.scrollToSelected()
                        view.findViewById<EditText>(ViewIds.quickAddText).simulateTap()
                    }
                })
        // Clears only the field that currently has focus. If neither field has focus, nothing is
        // cleared, but the category list still scrolls back to the selection.
        view.findViewById<ImageButton>(ViewIds.quickAddClear).setOnClickListener {
            categoryPicker.scrollToSelected()
            if (view.findViewById<EditText>(ViewIds.quickAddText).hasFocus())
                view.findViewById<EditText>(ViewIds.quickAddText).text.clear()
            else if (view.findViewById<EditText>(ViewIds.quickAddComment).hasFocus())
                view.findViewById<EditText>(ViewIds.quickAddComment).text.clear()
        }
        // Hiding the comment field also clears it. This matters because the submit path reads the
        // comment whether or not it is visible, so a hidden comment is always submitted empty.
        view.findViewById<ImageButton>(ViewIds.quickAddToggleComment).setOnClickListener {
            categoryPicker.scrollToSelected()
            if (view.findViewById<EditText>(ViewIds.quickAddComment).visibility == View.VISIBLE) {
                view.findViewById<EditText>(ViewIds.quickAddComment).visibility = View.GONE
                view.findViewById<EditText>(ViewIds.quickAddComment).text.clear()
                view.findViewById<EditText>(ViewIds.quickAddText).simulateTap()
            } else {
                view.findViewById<EditText>(ViewIds.quickAddComment).visibility = View.VISIBLE
                view.findViewById<EditText>(ViewIds.quickAddComment).simulateTap()
            }
        }
        // The button's starting offsets are captured at construction. Closing animates back to
        // them, while opening moves the button to zero offset.
        val originalTranslationX = view.findViewById<FloatingActionButton>(ViewIds.quickAdd).translationX
        val originalTranslationY = view.findViewById<FloatingActionButton>(ViewIds.quickAdd).translationY
        view.findViewById<FloatingActionButton>(ViewIds.quickAdd).setOnClickListener {
            // The text field's visibility is the panel's open flag.
            if (isTextFieldVisible()) {
                val text = view.findViewById<EditText>(ViewIds.quickAddText).text
                // isBlank is true for empty or whitespace-only text, so pressing the button with
                // nothing typed closes the panel instead of adding.
                if (text.isBlank()) {
                    view.findViewById<EditText>(ViewIds.quickAddText).visibility = View.INVISIBLE
                    view.findViewById<ImageButton>(ViewIds.quickAddToggleComment).visibility = View.INVISIBLE
                    view.findViewById<ImageButton>(ViewIds.quickAddClear).visibility = View.INVISIBLE
                    view.findViewById<TextView>(R.id.quickAddToggleCommentWord).visibility = View.INVISIBLE
                    view.findViewById<TextView>(R.id.quickAddClearWord).visibility = View.INVISIBLE
                    view.findViewById<TextView>(R.id.quickAddWord).visibility = View.INVISIBLE
                    view.findViewById<View>(ViewIds.quickAddShield).visibility = View.INVISIBLE
                    view.findViewById<LinearLayout>(ViewIds.quickAddToolbox).setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
                    // Removing the listener and clickability undoes the empty listener set on
                    // opening, which kept the toolbox consuming taps while it was open.
                    view.findViewById<LinearLayout>(ViewIds.quickAddToolbox).setOnClickListener(null)
                    view.findViewById<LinearLayout>(ViewIds.quickAddToolbox).isClickable = false
                    view.findViewById<View>(ViewIds.quickAddToolboxDivider).visibility = View.INVISIBLE
                    // The category list shrinks to a single row. It then slides up by its bottom
                    // plus margin over 150 ms, and the listener it is handed receives it when the
                    // animation ends.
                    categoryPicker.recyclerView.setHeight(categoryPicker.itemHeight)
                    categoryPicker.recyclerView.clearAnimation()
                    categoryPicker.recyclerView.animate()
                            .translationY(-categoryPicker.recyclerView.getBottomWithMargin().toFloat())
                            .setStartDelay(0)
                            .setDuration(150)
                            .setListener(HideOnAnimationEnd(categoryPicker.recyclerView))
                    view.findViewById<FloatingActionButton>(ViewIds.quickAdd)
                            .animate()
                            .translationX(originalTranslationX)
                            .translationY(originalTranslationY)
                    view.findViewById<FloatingActionButton>(ViewIds.quickAdd)
                            .setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_add))
                    view.findViewById<RecyclerView>(ViewIds.quickAddSuggestions).visibility = View.INVISIBLE
                    view.hideKeyboard()
                    view.findViewById<EditText>(ViewIds.quickAddComment).visibility = View.GONE
                }
                else {
                    // Both values are trimmed, for example "  milk " becomes "milk". The category
                    // id is whatever the category adapter currently has selected.
                    val itemName = view.findViewById<EditText>(ViewIds.quickAddText).text.trim().toString()
                    val itemComment = view.findViewById<EditText>(ViewIds.quickAddComment).text.trim().toString()
                    onAdd(
                            itemName,
                            itemComment,
                            (categoryPicker.recyclerView.adapter as CategoryListAdapter).getSelectedCategoryId()
                    )
                    // After an add the panel stays open. The text is cleared and focused for the
                    // next item, and the comment is cleared and hidden again.
                    view.findViewById<EditText>(ViewIds.quickAddText).text.clear()
                    view.findViewById<EditText>(ViewIds.quickAddText).requestFocus()
                    view.findViewById<EditText>(ViewIds.quickAddComment).text.clear()
                    view.findViewById<EditText>(ViewIds.quickAddComment).visibility = View.GONE
                }
                // Reached after both the add branch and the close branch.
                onClosed()
            }
            else {
                // onShow runs before onShowCategoryId is read, so the initial category is obtained
                // after the caller has reacted to the opening.
                onShow()
                val initialCategoryId = onShowCategoryId()
                view.findViewById<EditText>(ViewIds.quickAddComment).text.clear()
                view.findViewById<EditText>(ViewIds.quickAddComment).visibility = View.GONE
                view.findViewById<EditText>(ViewIds.quickAddText).text.clear()
                view.findViewById<EditText>(ViewIds.quickAddText).simulateTap()
                view.findViewById<EditText>(ViewIds.quickAddText).visibility = View.VISIBLE
                view.findViewById<ImageButton>(ViewIds.quickAddToggleComment).visibility = if (showCommentToggle) View.VISIBLE else View.INVISIBLE
                view.findViewById<ImageButton>(ViewIds.quickAddClear).visibility = View.VISIBLE
                // The comment toggle's label copies the toggle's own visibility, which depends on
                // showCommentToggle.
                view.findViewById<TextView>(R.id.quickAddToggleCommentWord).visibility = view.findViewById<ImageButton>(ViewIds.quickAddToggleComment).visibility
                view.findViewById<TextView>(R.id.quickAddClearWord).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.quickAddWord).visibility = View.VISIBLE
                view.findViewById<View>(ViewIds.quickAddShield).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(ViewIds.quickAddToolbox).background = ContextCompat.getDrawable(view.context, R.drawable.add_item_edit_background)
                // An empty listener makes the toolbox clickable, so it consumes taps while the
                // panel is open.
                view.findViewById<LinearLayout>(ViewIds.quickAddToolbox).setOnClickListener {  }
                view.findViewById<View>(ViewIds.quickAddToolboxDivider).visibility = View.VISIBLE
                view.findViewById<FloatingActionButton>(ViewIds.quickAdd)
                        .animate()
                        .translationX(0f)
                        .translationY(0f)
                view.findViewById<FloatingActionButton>(ViewIds.quickAdd)
                        .setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_ok))
                categoryPicker.recyclerView.visibility = View.VISIBLE
                // The list starts shifted above its place and slides down over 150 ms after a 350
                // ms delay. A view's animator keeps its listener between animations. Setting a new
                // listener here replaces the one installed on closing, so that listener does not
                // act on this animation.
                categoryPicker.recyclerView.translationY = -categoryPicker.recyclerView.getBottomWithMargin().toFloat()
                categoryPicker.recyclerView.clearAnimation()
                categoryPicker.recyclerView.animate()
                        .translationY(0f)
                        .setStartDelay(350)
                        .setDuration(150)
                        .setListener(EmptyAnimatorListener())
                (categoryPicker.recyclerView.adapter as CategoryListAdapter).selectedPosition = RecyclerView.NO_POSITION
                categoryPicker.selectAndScroll(initialCategoryId)
            }
        }
        // The keyboard's Done action acts as a press of the floating button. Returning true
        // consumes the action.
        view.findViewById<EditText>(ViewIds.quickAddText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    view.findViewById<FloatingActionButton>(ViewIds.quickAdd).callOnClick()
                    return true
                }
                return false
            }
        })
        view.findViewById<EditText>(ViewIds.quickAddText).setOnClickListener { categoryPicker.scrollToSelected() }
        // Done in the comment field behaves the same way as in the text field.
        view.findViewById<EditText>(ViewIds.quickAddComment).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    view.findViewById<FloatingActionButton>(ViewIds.quickAdd).callOnClick()
                    return true
                }
                return false
            }
        })
        val suggestionAdapter = SuggestionAdapter(doesContainItem)
        view.findViewById<RecyclerView>(ViewIds.quickAddSuggestions).layoutManager = LinearLayoutManager(view.context)
        view.findViewById<RecyclerView>(ViewIds.quickAddSuggestions).adapter = suggestionAdapter
        view.findViewById<EditText>(ViewIds.quickAddText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // Every text change shows the suggestion list, even for empty input, where the
                // cursor becomes null.
                val input = text.toString()
                view.findViewById<RecyclerView>(ViewIds.quickAddSuggestions).visibility = View.VISIBLE
                suggestionAdapter.query = input
                suggestionAdapter.cursor =
                        if (suggestionAdapter.query != "")
                            // The input is bound as a parameter inside a contains pattern, for
                            // example "mi" becomes "%mi%". At most 20 items are returned, sorted
                            // by name. The columns are item name, category name, category id and
                            // item id, and the tap handler reads columns 0 and 2.
                            Database.query(
                                """select Items.name, Categories.name, Categories.id, Items.id from Items, Categories where Items.category = Categories.id and Items.name like ? order by Items.name limit 20""",
                                arrayOf("%${suggestionAdapter.query}%"))
                        else
                            null
                suggestionAdapter.notifyDataSetChanged()
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        view.findViewById<RecyclerView>(ViewIds.quickAddSuggestions).addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // The detector returns true only on a single tap-up, so presses and scrolls over the
            // list are not taken as picks.
            private val gestureDetector = GestureDetector(
                    view.findViewById<RecyclerView>(ViewIds.quickAddSuggestions).context,
                    object : GestureDetector.SimpleOnGestureListener() {
                        override fun onSingleTapUp(e: MotionEvent): Boolean = true
                    })
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
                // A tap counts only when it lands on a row.
                val child = recyclerView.findChildViewUnder(event.x, event.y)
                if (child != null && gestureDetector.onTouchEvent(event)) {
                    val position = recyclerView.getChildAdapterPosition(child)
                    val cursor = suggestionAdapter.cursor
                    // If the cursor is null or cannot move to the row, the name falls back to ""
                    // and the category to NO_POSITION.
                    val name = if (cursor?.moveToPosition(position) == true) cursor.getString(0) else ""
                    categoryPicker.selectAndScroll(if (cursor?.moveToPosition(position) == true) cursor.getInt(2) else RecyclerView.NO_POSITION)
                    // setText fires afterTextChanged, which makes the suggestion list visible
                    // again and re-runs the query. The hiding two lines below must therefore come
                    // after it.
                    view.findViewById<EditText>(ViewIds.quickAddText).setText(name)
                    // Places the caret after the filled-in name.
                    view.findViewById<EditText>(ViewIds.quickAddText).setSelection(name.length)
                    view.findViewById<RecyclerView>(ViewIds.quickAddSuggestions).visibility = View.INVISIBLE
                    return true
                }
                // Touches that are not taps on a row pass through, so the list still scrolls
                // normally.
                return false
            }
            override fun onTouchEvent(recyclerView: RecyclerView?, event: MotionEvent?) = Unit
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
        })
    }

    fun isTextFieldVisible(): Boolean =
            view.findViewById<EditText>(ViewIds.quickAddText).visibility == View.VISIBLE

    /**
     * Does nothing when the panel is closed. Clearing the text first sends the button click down
     * the blank branch, so typed text is discarded rather than added.
     */
    fun collapse() {
        if (isTextFieldVisible()) {
            view.findViewById<EditText>(ViewIds.quickAddText).text.clear()
            view.findViewById<FloatingActionButton>(ViewIds.quickAdd).callOnClick()
        }
    }
}
