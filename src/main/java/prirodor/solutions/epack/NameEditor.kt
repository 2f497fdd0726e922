/*
 * Shows a modal dialog for entering or editing a name, checks each edit against the validator and
 * passes the trimmed result to onConfirm. Constructing the class builds and immediately shows the
 * dialog from an inflated layout, then attaches a text watcher and an EditorActionListener to the
 * name field. The watcher keeps the OK button's enabled state and the error label in step with the
 * validator. Both OK and the keyboard Done action depend on that state before confirming.
 */
package prirodor.solutions.epack

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import prirodor.solutions.epack.AppResourceIds.ViewIds.error
import prirodor.solutions.epack.AppResourceIds.ViewIds.name
import prirodor.solutions.epack.AppResourceIds.ViewIds.name_editor

@SuppressLint("InflateParams")
class NameEditor(
    context: Context,
    titleRes: Int,
    private val errorMessage: Int,
    currentName: String,
    private val validator: (String) -> Boolean,
    internal val onConfirm: (String) -> Unit
) {

    // Neither callback is ever supplied, so the cancel and delete handlers stay unset
    private val onCancel: (() -> Unit)? = null
    private val onDelete: (() -> Unit)? = null

    /**
     * The layout is inflated without a parent because the dialog takes it through setView; the
     * lint suppression on the class covers this call.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.name_editor, null, false)

    internal val dialog: AlertDialog = run {
        // An empty current name leaves the field clear and shows a hint. Otherwise the name is
        // filled in and the cursor is placed after it, so "Home" gives selection 4.
        if (currentName == "") {
            view.findViewById<RelativeLayout>(name_editor).findViewById<EditText>(name).text.clear()
            view.findViewById<RelativeLayout>(name_editor).findViewById<EditText>(name).setHint(R.string.hint_name)
        } else {
            view.findViewById<RelativeLayout>(name_editor).findViewById<EditText>(name).setText(currentName)
            view.findViewById<RelativeLayout>(name_editor).findViewById<EditText>(name).setSelection(currentName.length)
        }
        view.findViewById<RelativeLayout>(name_editor).findViewById<TextView>(error).visibility = View.GONE

        val builder = AlertDialog.Builder(context, R.style.EasyPack_Dialog)
        builder.setTitle(titleRes)
        builder.setView(view)
        builder.setPositiveButton(R.string.title_ok) { _, _ ->
            if (!view.findViewById<RelativeLayout>(name_editor).findViewById<EditText>(name).text.isBlank())
                onConfirm.invoke(view.findViewById<RelativeLayout>(name_editor).findViewById<EditText>(name).text.trim().toString())
        }
        builder.setNegativeButton(null) {
            di: DialogInterface, _ -> onCancel?.invoke()
            di.dismiss()
        }
        if (onDelete != null) {
            builder.setNeutralButton(null) { _: DialogInterface, _: Int ->
                onDelete.invoke()
            }
        }
        // The dialog is shown before its buttons are read, since getButton only returns the
        // buttons once the dialog has been created, which show triggers.
        builder.create().apply {
            show()
            getButton(AlertDialog.BUTTON_POSITIVE).apply {
                isEnabled = view.findViewById<RelativeLayout>(name_editor).findViewById<EditText>(name).length() > 0
            }
            if (onDelete != null)
                getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(context, R.color.delete))
        }
    }

    /**
     * This runs after the dialog property is initialized, because Kotlin runs initializers in
     * declaration order. The listeners below can therefore reach the buttons of the already shown
     * dialog.
     */
    init {
        view.findViewById<RelativeLayout>(name_editor).findViewById<EditText>(name).setOnEditorActionListener(EditorActionListener(
            this, view))
        view.findViewById<RelativeLayout>(name_editor).findViewById<EditText>(name)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                val text = editable.toString()
                // Blank text counts as valid, so no error shows, but OK stays disabled: "  " hides
                // the error and disables OK. A non-blank name that the validator rejects disables
                // OK and shows errorMessage.
                val valid = (text.isBlank() || validator(text))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                    isEnabled = valid && !text.isBlank()
                }
                if (valid) {
                    view.findViewById<RelativeLayout>(name_editor).findViewById<TextView>(error).visibility = View.GONE
                } else {
                    view.findViewById<RelativeLayout>(name_editor).findViewById<TextView>(error).setText(errorMessage)
                    view.findViewById<RelativeLayout>(name_editor).findViewById<TextView>(error).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int){}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int){}
        })
        dialog.setAdjustResize()
    }
}
