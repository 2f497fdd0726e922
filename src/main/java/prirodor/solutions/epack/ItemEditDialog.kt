/*
 * Builds and shows a dialog for editing an item's name and, when the callbacks are given, its
 * category and comment, reporting each changed value through its own callback. The init block
 * builds the AlertDialog and wires the fields. Every text edit or category tap calls
 * refreshButtons, which enables OK only when the name is valid and something differs from the
 * initial values. Pressing OK, or Done on either field while OK is enabled, runs submit, which
 * calls the name, comment and category callbacks in that order. The categoryOpen flag, shared with
 * the touch listener, keeps the category list collapsed until the list is first tapped.
 */
package prirodor.solutions.epack

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.google.firebase.analytics.FirebaseAnalytics

import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.categories.CategoryListAdapter
import prirodor.solutions.epack.database.NameValidator

/**
 * Inflating with a null parent is intended here, because the AlertDialog provides the window the
 * editor layout is placed in.
 */
@SuppressLint("InflateParams")

/**
 * Dialog window for editing or adding items.
 */

/**
 * @param context activity context
 * @param initialName name of edited/added item
 * @param nameChanged callback when name changed
 * @param categoryId category of edited item or null for adding item
 * @param onCategoryChanged callback when category changed of null for adding item
 * @param initialComment initial comment text
 * @param onCommentChanged callback when comment changed of null if can not edit comment or for
 * adding item
 */
internal class ItemEditDialog(
    context: Context, private val initialName: String?, private val nameChanged: (String) -> Unit,
    private val categoryId: Int?, private val onCategoryChanged: ((Int) -> Unit)?,
    private val initialComment: String?, private val onCommentChanged: ((String) -> Unit)?
) {

  /**
   * False until the first tap on the category list; while false the list cannot scroll, and a tap
   * expands it instead of selecting a row.
   */
  private var categoryOpen = false
  /**
   * Assigned once in init and used by every helper and nested listener to reach the buttons and
   * fields.
   */
  private var dialog: AlertDialog

  /**
   * Callback when item deleted.
   */
  private val onRemove: (() -> Unit)? = null

  /**
   * Creates new instance of item edit dialog.
   */
  constructor(context: Context, initialName: String?, nameChanged: (String) -> Unit,
      categoryId: Int?, categoryChanged: ((Int) -> Unit)?)
      : this(context, initialName, nameChanged, categoryId, categoryChanged, null, null)

  /**
   * Buttons and views are looked up only after show(), because AlertDialog creates its content
   * when it is first shown.
   */
  init {
    val builder = AlertDialog.Builder(context, R.style.EasyPack_Dialog)
    // The title depends on the starting category: 18 and 22 each get their own title, and any
    // other value or null gets the generic one.
    builder.setTitle(when (categoryId) {
      18 -> R.string.title_item_edit_to_do
      22 -> R.string.title_item_edit_to_buy
      else -> R.string.title_item_edit
    })
    builder.setView(LayoutInflater.from(context).inflate(R.layout.item_editor, null, false))

    // AlertDialog dismisses itself after a button click, so submit() only has to report changes.
    builder.setPositiveButton(R.string.title_ok) { _, _ -> submit() }

    builder.setNegativeButton(null, DismissDialogListener)

    if (onRemove != null) {
      builder.setNeutralButton(null) { _, _ ->
        FirebaseAnalytics.getInstance(context).logEvent("remove_via_dialog", null)
        onRemove.invoke()
      }
    }

    dialog = builder.create()

    dialog.show()

    val positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
    // OK starts disabled because nothing has changed yet; refreshButtons enables it later.
    positive.setEnabled(false)

    val errorTextView = dialog.findViewById<TextView>(ViewIds.error)
    errorTextView.setVisibility(View.GONE)

    if (onRemove != null) {
      val btn = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
      btn.setTextColor(ContextCompat.getColor(context, R.color.delete))
    }

    dialog.findViewById<EditText>(ViewIds.name).setText(initialName ?: "")
    // The cursor is placed after the existing text, for example at position 4 for "Tent", or at 0
    // when there is no initial name.
    dialog.findViewById<EditText>(ViewIds.name).setSelection(initialName?.length ?: 0)
    dialog.findViewById<EditText>(ViewIds.name)
        .setOnEditorActionListener(NameEditorActionListener(this))
    dialog.findViewById<EditText>(ViewIds.name).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        refreshButtons()
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Do nothing.
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Do nothing.
      }
    })

    dialog.setAdjustResize()

    // The category picker appears only when there is both a starting category and a callback to
    // report a new one.
    if (categoryId != null && onCategoryChanged != null) {
      dialog.findViewById<RecyclerView>(ViewIds.category).visibility = View.VISIBLE
      dialog.findViewById<RecyclerView>(ViewIds.category).layoutManager =
          object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
              // Blocks scrolling while the list is collapsed, so a drag cannot move the selection
              // out of view before the list is expanded.
              return categoryOpen && super.canScrollVertically()
            }
          }
      val categoryAdapter = CategoryListAdapter()
      dialog.findViewById<RecyclerView>(ViewIds.category).adapter = categoryAdapter
      // The callback receives the adapter position of the starting category, and the list scrolls
      // there so that category is the row shown.
      categoryAdapter.selectCategory(categoryId) { position ->
        dialog.findViewById<RecyclerView>(ViewIds.category).scrollToPosition(position)
      }
      dialog.findViewById<RecyclerView>(ViewIds.category).addOnItemTouchListener(
          CategoryTouchListener(dialog.findViewById<RecyclerView>(ViewIds.category), this,
              categoryAdapter, context))
    }

    // The comment field is hidden for category 18 and whenever no comment callback exists;
    // refreshButtons checks this again after each change.
    if (onCommentChanged != null && categoryId != 18) {
      dialog.findViewById<EditText>(ViewIds.comment).visibility = View.VISIBLE
      dialog.findViewById<EditText>(ViewIds.comment).setText(initialComment ?: "")
      dialog.findViewById<EditText>(ViewIds.comment).setSelection(initialComment?.length ?: 0)
      dialog.findViewById<EditText>(ViewIds.comment)
          .setOnEditorActionListener(CommentEditorActionListener(this))
      dialog.findViewById<EditText>(ViewIds.comment).addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
          refreshButtons()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
          // Do nothing.
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          // Do nothing.
        }
      })
    } else {
      dialog.findViewById<EditText>(ViewIds.comment).visibility = View.GONE
    }
  }

  /**
   * Reads the current field values and reports only the ones that differ from the initial values.
   */
  private fun submit() {
    val newName = dialog.findViewById<EditText>(ViewIds.name).text.toString()
    // The category adapter is set only when editing; without it the category stays as given.
    val categoryAdapter = dialog.findViewById<RecyclerView>(ViewIds.category).adapter as CategoryListAdapter?
    val newCategory = categoryAdapter?.getSelectedCategoryId() ?: categoryId
    val newComment = dialog.findViewById<EditText>(ViewIds.comment).text.toString()
    // A blank name reports nothing, although the dialog still closes because the OK click
    // dismisses it.
    if (newName.isBlank()) {
      return
    }
    // The raw text is compared but the trimmed text is reported: changing "Tent" to "Tent " is
    // treated as a change and reports "Tent".
    if (newName != initialName) {
      nameChanged.invoke(newName.trim())
    }
    // The comment goes before the category: a category change reloads the list, and the callers
    // find the edited row by its position.
    if (newComment != (initialComment ?: "")) {
      onCommentChanged?.invoke(newComment)
    }
    // A null category means no picker was shown and there was no starting category, so nothing is
    // reported.
    if (newCategory != null && newCategory != categoryId) {
      onCategoryChanged?.invoke(newCategory)
    }
  }

  /**
   * Re-evaluates OK, the error label and the comment field from the current name, selected
   * category and comment.
   */
  private fun refreshButtons() {
    val name = dialog.findViewById<EditText>(ViewIds.name).text.toString()
    val categoryAdapter = dialog.findViewById<RecyclerView>(ViewIds.category).adapter as CategoryListAdapter?
    val categoryId = categoryAdapter?.getSelectedCategoryId() ?: this.categoryId
    val comment = dialog.findViewById<EditText>(ViewIds.comment).text.toString()
    // The local categoryId shadows the field; it holds the category currently selected in the
    // picker, falling back to the starting one.
    val nameInvalid = if (name != initialName) {
      // Availability is checked for the trimmed name within the currently selected category, so a
      // category change can make a name invalid. With no category only a blank name is refused.
      if (categoryId != null) !NameValidator.isNameAvailable(name.trim(), categoryId) else name.isBlank()
    } else {
      false
    }
    // OK is enabled when the name is valid and at least one value changed. An unchanged name,
    // category and comment disables it; editing only the comment enables it.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
        (nameInvalid || name == initialName && (categoryId
            == this.categoryId && comment == (initialComment ?: ""))).not())
    dialog.findViewById<TextView>(ViewIds.error).visibility =
        if (nameInvalid) View.VISIBLE else View.GONE
    // Selecting category 18 in the picker hides the comment field, and selecting another category
    // shows it again.
    dialog.findViewById<EditText>(ViewIds.comment).visibility =
        if (onCommentChanged == null || categoryId == 18) View.GONE else View.VISIBLE
  }

  /**
   * Handles Done on the name field. It submits and dismisses by hand, because this path does not
   * go through the OK button's automatic dismissal.
   */
  private class NameEditorActionListener(
      private val itemEditDialog: ItemEditDialog
  ) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        val okButton = itemEditDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        if (okButton.isEnabled) {
          itemEditDialog.submit()
          itemEditDialog.dialog.dismiss()
        }
        // The action is reported as not handled.
        return false
      }
      return false
    }
  }

  private class CommentEditorActionListener(
      private val itemEditDialog: ItemEditDialog
  ) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
      // Like the name field, this submits only when OK is enabled.
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        if (itemEditDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled) {
          itemEditDialog.submit()
          itemEditDialog.dialog.dismiss()
        }
        return false
      }
      return false
    }

  }

  /**
   * Intercepts touches over the category rows, so the first tap expands the list and each later
   * tap selects the tapped row.
   */
  private class CategoryTouchListener(
      private val recyclerView: RecyclerView,
      private val itemEditDialog: ItemEditDialog,
      private val adapter: CategoryListAdapter,
      private val context: Context
  ) : RecyclerView.SimpleOnItemTouchListener() {
    private val gestureDetector: GestureDetector

    init {
      // The detector reports true only for a completed single tap, so downs, drags and flings fall
      // through to the list.
      gestureDetector = GestureDetector(recyclerView.context, TapGestureListener())
    }

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
      val child = view.findChildViewUnder(e.x, e.y)
      // Touches that land between rows (child is null) are never consumed.
      if (child != null && gestureDetector.onTouchEvent(e)) {
        val itemAdapterPosition = view.getChildAdapterPosition(child)
        if (!itemEditDialog.categoryOpen) {
          val categoryView = itemEditDialog.dialog.findViewById<RecyclerView>(ViewIds.category)
          val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
          imm.hideSoftInputFromWindow(itemEditDialog.dialog.findViewById<EditText>(ViewIds.name).windowToken, 0)
          // Expands the list to 60% of the display height; a 1920 px tall display gives 1152 px.
          // The keyboard is hidden first so the list has room.
          categoryView.setHeight((context.getDisplayMetrics().heightPixels * 0.6).toInt())
          itemEditDialog.categoryOpen = true
        } else {
          // After the list is expanded, a tap selects that row and refreshes OK, because a
          // category change alone can make the name unavailable or enable OK.
          adapter.selectPosition(itemAdapterPosition)
          itemEditDialog.refreshButtons()
        }
        // Returning true consumes the tap, so the row views themselves never receive it.
        return true
      }
      return false
    }

    /**
     * Accepting only onSingleTapUp separates taps from scroll gestures on the expanded list.
     */
    private class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
      override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
      }
    }
  }
}
