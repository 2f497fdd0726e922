/*
 * Shared dialog button listener that dismisses whichever dialog reports the click.
 */
package prirodor.solutions.epack

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
