/*
 * Preference keys, each identified by a fixed one-byte code.
 */
package prirodor.solutions.epack.database

enum class PrefKey(val code: Byte) {
    SelectedPage(1),
    SelectedAssistants(2),
    SelectedAssistantsPosition(3),
    RemindGoogleBackupSetupOnDay(4);
}
