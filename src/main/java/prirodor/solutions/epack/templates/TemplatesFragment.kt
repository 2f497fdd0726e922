/*
 * Shows the saved templates in a RecyclerView whose adapter loads each template's id, name and
 * item count from the database, sorted by name ignoring case. ItemTouchController receives
 * callbacks for renaming, removing and clicking rows. The floating button creates a template and
 * inserts it at its sorted place. Opening a template starts TemplateItemsActivity and stores a
 * callback that onActivityResult runs to reread that row's count. After every insertion or
 * removal, onEmptyChange is invoked to switch between the empty-state text and the list.
 */
package prirodor.solutions.epack.templates

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import prirodor.solutions.epack.ItemTouchController
import prirodor.solutions.epack.BaseFragment
import prirodor.solutions.epack.NameEditor
import prirodor.solutions.epack.PageType
import prirodor.solutions.epack.R
import prirodor.solutions.epack.database.Database

class TemplatesFragment : BaseFragment() {
    /**
     * Set by openTemplateItems after it starts the activity, so only the most recently opened row
     * is refreshed. It runs for any request code and is not cleared afterwards.
     */
    private var onActivityResultCallback: (() -> Unit)? = null

    override val pageType: PageType
        get() = PageType.Templates

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.template_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val adapter = TemplateAdapter()

        view!!.findViewById<RecyclerView>(R.id.templatesList).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.templatesList).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.templatesList).adapter = adapter

        // The dialog logic lives in the companion's showRenameDialog so it can be reused. The same
        // callback is passed to ItemTouchController twice.
        val renameCallback = { adapterPosition: Int ->
            showRenameDialog(
                requireContext(),
                adapter,
                view!!,
                adapterPosition,
                R.string.title_rename,
                R.string.error_template_naming
            )
        }

        // The user confirms asynchronously, so the position is checked again inside the button
        // handler before the list is touched.
        val removeCallback = { adapterPosition: Int ->
            AlertDialog.Builder(requireContext(), R.style.EasyPack_Dialog)
                .setTitle(R.string.title_template_remove)
                .setMessage(R.string.question_template_remove)
                .setPositiveButton(R.string.title_remove) { _, _ ->
                    if (adapterPosition in 0..adapter.templates.lastIndex) {
                        val templateId = adapter.templates[adapterPosition].id
                        // The row is removed from the list only when the database reports that the
                        // deletion succeeded. On failure the list is left as it was.
                        if (Database.getDeleter().deleteTemplate(templateId)) {
                            adapter.templates.removeAt(adapterPosition)
                            adapter.notifyItemRemoved(adapterPosition)
                            adapter.onEmptyChange?.invoke(adapter.templates.size == 0)
                        }
                    }
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> adapter.notifyItemChanged(adapterPosition) }
                .setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Only key-up triggers the refresh, so one back press rebinds the row once
                        // instead of twice. Cancel does the same rebind.
                        if (event.action == KeyEvent.ACTION_UP) {
                            adapter.notifyItemChanged(adapterPosition)
                        }
                    }
                    // Returning false leaves the back key to the dialog, which still cancels
                    // itself.
                    return@setOnKeyListener false
                }
                .create()
                .apply {
                    // The dialog can then close only through its buttons or the back key, and each
                    // of these paths rebinds or removes the row.
                    setCanceledOnTouchOutside(false)
                }
                .show()
        }

        val itemClick = { adapterPosition: Int ->
            openTemplateItems(this, adapter, adapterPosition) {
                // Runs after TemplateItemsActivity returns, because the number of items may have
                // changed there.
                adapter.refreshCount(adapterPosition)
            }
        }

        // Returns true for the footer row and beyond. With three templates, position 3 is the
        // footer.
        val positionValidator = { position: Int ->
            position >= adapter.templates.size
        }

        ItemTouchController(
            view!!.findViewById(R.id.templatesList),
            renameCallback,
            ItemTouchController.ItemHandlers(removeCallback),
            itemClick,
            renameCallback,
            positionValidator
        )

        view!!.findViewById<FloatingActionButton>(R.id.templatesListAdd).setOnClickListener {
            val nameValidator = { name: String ->
                Database.getValidators().templateNameValidator.isNameAvailable(name)
            }
            // Creates the template, inserts its row, scrolls to it and opens it straight away.
            val callback = { name: String ->
                var position = -1
                Database.getCreator().createTemplate(name).let {
                    // createTemplate returns -1 on failure, otherwise the new id. If it fails,
                    // position stays -1, getTemplateId returns null and openTemplateItems starts
                    // nothing.
                    if (it != -1) {
                        // Keeps the list in the same case-insensitive order as the query. For
                        // [apple, Cherry], "banana" goes to index 1.
                        position = adapter.findInsertPosition(name)

                        // The count starts at 0 because a new template has no items yet.
                        adapter.templates.add(position, TemplateAdapter.Template(it, name, 0))
                        adapter.notifyItemInserted(position)
                        adapter.onEmptyChange?.invoke(adapter.templates.size == 0)
                    }
                }

                view!!.findViewById<RecyclerView>(R.id.templatesList).scrollToPosition(position)
                openTemplateItems(this, adapter, position) {
                    adapter.refreshCount(position)
                }
            }
            NameEditor(
                requireContext(),
                R.string.title_add_template,
                R.string.error_template_naming,
                "",
                nameValidator,
                callback
            )
        }

        // The list is hidden with INVISIBLE rather than GONE, while the empty-state text uses
        // GONE.
        adapter.onEmptyChange = { empty ->
            view!!.findViewById<TextView>(R.id.noTemplatesText).visibility =
                if (empty) View.VISIBLE else View.GONE
            view!!.findViewById<RecyclerView>(R.id.templatesList).visibility =
                if (empty) View.INVISIBLE else View.VISIBLE
        }

        // The adapter already loaded its rows in init before this listener existed, so the initial
        // state has to be applied here.
        adapter.onEmptyChange?.invoke(adapter.templates.isEmpty())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Runs whichever refresh callback openTemplateItems stored last.
        onActivityResultCallback?.invoke()
    }

    class TemplateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        class TemplateViewHolder(view: View) : RecyclerView.ViewHolder(view)

        /**
         * name and count are var so that rename and refreshCount can update the row in place.
         */
        data class Template(val id: Int, var name: String, var count: Int)

        val templates = ArrayList<Template>(50)

        var onEmptyChange: ((Boolean) -> Unit)? = null

        init {
            // A correlated subquery counts the TemplateItems rows of each template. The resulting
            // name order is the one findInsertPosition maintains later.
            Database.query("select id, name, (select count(*) from TemplateItems where template = Templates.id) as count from Templates order by name collate nocase")
                .run {
                    // moveToFirst returns false for an empty result, so the loop is skipped and
                    // the cursor is still closed.
                    if (moveToFirst()) do {
                        templates.add(
                            Template(
                                getInt(0),
                                getString(1),
                                getInt(2)
                            )
                        )
                    } while (moveToNext())
                    close()
                }
        }


        /**
         * viewType is a layout resource id taken from getItemViewType, so it is inflated directly.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return TemplateViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    viewType,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The footer row has nothing to bind.
            if (position < 0 || templates.lastIndex < position) {
                return
            }

            (holder as TemplateViewHolder).itemView.run {
                findViewById<LinearLayout>(R.id.layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.title).text = templates[position].name
                findViewById<TextView>(R.id.count).text = templates[position].count.toString()
            }
        }

        /**
         * Returns null for the footer and for any out-of-range position. Callers use this to do
         * nothing in those cases.
         */
        fun getTemplateId(position: Int): Int? = when {
            position < 0 || templates.lastIndex < position -> null
            else -> templates[position].id
        }

        // One extra row for the footer after the last template
        override fun getItemCount(): Int {
            return templates.size + 1
        }

        /**
         * The layout id doubles as the view type. Every index past the templates maps to the
         * footer.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position < 0 || templates.lastIndex < position) {
                R.layout.bottom_list_item
            } else {
                R.layout.template_list_item
            }
        }

        // Index of the first template whose name sorts after the given one, ignoring case
        fun findInsertPosition(name: String): Int {
            // For [alpha, Delta], "charlie" gives 1 and "zulu" finds nothing, so it gives size 2.
            // An equal name does not sort before, so a duplicate goes after the existing entries.
            templates.indexOfFirst { name.compareTo(it.name, true) < 0 }.also {
                return if (it < 0) templates.size
                else it
            }
        }

        /**
         * The count is reread from the database rather than tracked locally. Footer and invalid
         * positions are ignored.
         */
        fun refreshCount(adapterPosition: Int) {
            if (adapterPosition < 0 || templates.lastIndex < adapterPosition) {
                return
            }

            templates[adapterPosition].count =
                Database.getRepositories().getTemplateQueries().countTemplateItems(templates[adapterPosition].id)

            notifyItemChanged(adapterPosition)
        }
    }

    companion object {
        fun showRenameDialog(
            context: Context,
            adapter: TemplateAdapter,
            anchor: View,
            adapterPosition: Int,
            @StringRes titleId: Int,
            @StringRes errorId: Int
        ) {
            // Nothing opens for the footer or an invalid position.
            adapter.getTemplateId(adapterPosition)?.also {
                val nameValidator = { name: String ->
                    Database.getValidators().templateNameValidator.isNameAvailable(name)
                }
                val callback = { name: String ->
                    anchor.findViewById<RecyclerView>(R.id.templatesList).scrollToPosition(
                        if (adapterPosition in 0..adapter.templates.lastIndex && Database.getRepositories().templates.renameTemplate(
                                adapter.templates[adapterPosition].id,
                                name
                            )
                        ) {
                            // The position is computed while the row still sits at
                            // adapterPosition. For [a, c, e], renaming a to d gives 2. After the
                            // removal that becomes 1, so the list is [a, c]+d → [c, d, e].
                            var position = adapter.findInsertPosition(name)

                            adapter.templates[adapterPosition].name = name

                            if (position != adapterPosition) {
                                val template = adapter.templates[adapterPosition]
                                adapter.templates.removeAt(adapterPosition)
                                // Removing the earlier row shifts every later index down by one. A
                                // target in front of adapterPosition is not shifted.
                                if (position > adapterPosition) position--
                                adapter.templates.add(position, template)
                                adapter.notifyItemMoved(adapterPosition, position)
                            }
                            // Rebinds the row at its final index so the new title is drawn.
                            adapter.notifyItemChanged(position)

                            position
                        } else {
                            -1
                        }
                    )
                }
                // The editor is pre-filled with the current name.
                NameEditor(
                    context,
                    titleId,
                    errorId,
                    adapter.templates.get(adapterPosition).name,
                    nameValidator,
                    callback
                )
            }
        }

        fun openTemplateItems(
            fragment: TemplatesFragment,
            adapter: TemplateAdapter,
            adapterPosition: Int,
            onReturn: () -> Unit
        ) {
            adapter.getTemplateId(adapterPosition)?.apply {
                // The template id is passed as the "id" extra. FLAG_ACTIVITY_NO_HISTORY keeps the
                // activity out of the back stack once the user leaves it.
                fragment.startActivityForResult(
                    Intent(fragment.requireContext(), TemplateItemsActivity::class.java)
                        .putExtra("id", this)
                        .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY),
                    0
                )
                // The callback is stored after the launch; onActivityResult invokes it when the
                // activity returns.
                fragment.onActivityResultCallback = onReturn
            }
        }
    }
}
