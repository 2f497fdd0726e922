/*
 * Handles the keyboard Done action on the name field of a NameEditor dialog. When the OK button is
 * enabled, it confirms the trimmed name and closes the dialog.
 */
package prirodor.solutions.epack

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v7.app.AlertDialog
import prirodor.solutions.epack.AppResourceIds.ViewIds.name_editor

class EditorActionListener(private val nameEditor: NameEditor, private val view: View): TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        with(nameEditor) { if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The OK button's enabled state, which the text watcher keeps, serves as the validity
            // check, so Done does nothing while the name is invalid. A blank name closes the
            // dialog without calling onConfirm.
            if (dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled) {
                if (!view.findViewById<RelativeLayout>(name_editor).findViewById<EditText>(AppResourceIds.ViewIds.name).text.isBlank())
                    onConfirm.invoke(view.findViewById<RelativeLayout>(name_editor).findViewById<EditText>(AppResourceIds.ViewIds.name).text.trim().toString())
                dialog.dismiss()
            }
            return false
        } }
        return false
    }

}
