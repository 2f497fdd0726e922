/*
 * Lets the user pick templates from a list, then either builds a new bag from them or applies them
 * to an existing bag. The adapter holds one database cursor and a set of selected template ids.
 * Taps on the list pass through a GestureDetector that toggles ids in that set, rebinds the row
 * and calls a listener, which enables the done button only while something is selected. The bag id
 * read from the activity's intent in onActivityCreated decides in onStart what the done button
 * does. The cursor is closed in onDestroyView, so the adapter must not be read after that.
 */
package prirodor.solutions.epack.templates

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.BaseFragment
import prirodor.solutions.epack.NameEditor
import prirodor.solutions.epack.PageType
import prirodor.solutions.epack.R
import prirodor.solutions.epack.bags.BagItemsActivity
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.dpToPx

class TemplatesSelectionFragment : BaseFragment() {
    override val pageType = PageType.TemplatesSelection

    class Adapter : RecyclerView.Adapter<Adapter.ViewHolder>() {
        /**
         * One cursor over all templates, ordered by name regardless of letter case, with each
         * row's TemplateItems count in column 2; the adapter reads it by position for its whole
         * life, and the fragment closes it when its view is destroyed.
         */
        val cursor = Database.query("select id, name, (select count(*) from TemplateItems where template = Templates.id) as count from Templates order by name collate nocase")
        /**
         * Holds template ids from cursor column 0, not list positions; findSelectedIds hands this
         * same set object to the fragment.
         */
        val selectedIds = hashSetOf<Int>()
        /**
         * The argument is true when the selection is empty; the fragment's listener ignores it and
         * reads the set itself.
         */
        var selectionListener: ((noItemsSelected: Boolean) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // viewType is the layout resource id from getItemViewType, so it can be inflated
            // directly.
            return ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A failed moveToPosition yields null and !! throws, so binding relies on position
            // staying below cursor.count.
            val name = (if (cursor.moveToPosition(position)) cursor.getString(1) else null)!!
            val count = (if (cursor.moveToPosition(position)) cursor.getInt(2) else null)!!

            val checked = getItemId(position).toInt() in selectedIds

            holder.itemView.findViewById<TextView>(ViewIds.chooseTemplateTitle).text = name
            holder.itemView.findViewById<TextView>(ViewIds.chooseTemplateItemsCount).text = count.toString()
            // Holders are recycled, so a mark animation started for an earlier row is stopped
            // before this row sets its own position.
            holder.itemView.findViewById<View>(ViewIds.chooseTemplateMark).clearAnimation()
            holder.itemView.findViewById<View>(ViewIds.chooseTemplateMark).animate().cancel()


            // A checked mark starts at markOffset and slides to 0.4 of it; if dpToPx(-18) gives
            // -36, it moves from -36 to -14.4 pixels, while an unchecked mark stays at -36.
            if (checked) {
                holder.itemView.findViewById<View>(ViewIds.chooseTemplateMark).translationX = holder.markOffset
                holder.itemView.findViewById<View>(ViewIds.chooseTemplateMark).animate().translationX(holder.itemView.context.dpToPx(-18) * 0.4f)

            } else {
                holder.itemView.findViewById<View>(ViewIds.chooseTemplateMark).translationX = holder.markOffset
            }
        }


        // The template's database id, or -1 when the position is out of range
        override fun getItemId(position: Int): Long {
            return (if (cursor.moveToPosition(position)) cursor.getLong(0) else null) ?: -1L
        }

        override fun getItemCount(): Int {
            return cursor.count
        }

        override fun getItemViewType(position: Int): Int {
            return R.layout.templates_selection_item
        }


        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * A getter, so the pixel value is recomputed from the current context on each read.
             */
            val markOffset: Float
                get() = itemView.context.dpToPx(-18) * 1.0f
        }
    }

    /**
     * Read only in onActivityCreated, so it must be set before that runs for the hint dialog to
     * appear.
     */
    var showGuide = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.templates_selection_fragment, container, false)
    }

    private var bagId = 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // No intent, extras or key all give 0, which onStart treats as creating a new bag.
        bagId = activity?.intent?.extras?.getInt("bagId") ?: 0

        val adapter = Adapter()
        view!!.findViewById<RecyclerView>(ViewIds.templatesList).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(ViewIds.templatesList).layoutManager = LinearLayoutManager(requireContext())
        view!!.findViewById<RecyclerView>(ViewIds.templatesList).adapter = adapter

        adapter.selectionListener = { _ -> view!!.findViewById<FloatingActionButton>(ViewIds.templatesDone).isEnabled = !adapter.selectedIds.isEmpty() }
        // Runs once with the empty selection, so the done button starts disabled.
        adapter.selectionListener?.invoke(adapter.selectedIds.isEmpty())

        // A tap toggles the selection of the template under the finger
        val gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val child = view!!.findViewById<RecyclerView>(ViewIds.templatesList).findChildViewUnder(e.x, e.y)
                if (child != null) {
                    view!!.findViewById<RecyclerView>(ViewIds.templatesList).getChildViewHolder(child)?.let { holder ->
                        val position = holder.adapterPosition
                        // Toggles the id: removed if already selected, otherwise added.
                        if (adapter.getItemId(position).toInt() in adapter.selectedIds) {
                            adapter.selectedIds.remove(adapter.getItemId(position).toInt())

                        } else {
                            adapter.selectedIds += adapter.getItemId(position).toInt()
                        }
                        // Rebinding the row starts or resets the mark's slide for the new state.
                        adapter.notifyItemChanged(position)

                        adapter.selectionListener?.invoke(adapter.selectedIds.isEmpty())
                    }
                }
                return true
            }
        })

        // Every touch event goes to the detector so it sees both the down and the up of a tap.
        view!!.findViewById<RecyclerView>(ViewIds.templatesList).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }

        if (showGuide) {
            AlertDialog.Builder(requireContext(), R.style.EasyPackHint_Dialog)
                    .setMessage(R.string.guide_choose_templates_you_need)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .create().show()
        }
    }

    override fun onStart() {
        super.onStart()

        // With no bag id, the button asks for a name, creates a bag from the selected templates
        // and opens it over any activities above it on the stack.
        if (bagId == 0) {
            view!!.findViewById<FloatingActionButton>(ViewIds.templatesDone).setOnClickListener {

                NameEditor(
                        requireContext(),
                        R.string.title_add_bag,
                        R.string.error_bag_naming,
                        defaultBagName(),
                        { validateName -> Database.getValidators().bagNameValidator.isValidName(validateName) },
                        { bagName ->
                            startActivity(BagItemsActivity.IntentFactory.newIntent(requireContext(),
                                    bagId = Database.getCreator().getBagCreator().createBagWithTemplates(bagName, findSelectedIds()),
                                    showReadyBagNotice = true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            )
                        }
                )
            }
        } else {
            view!!.findViewById<FloatingActionButton>(ViewIds.templatesDone).setOnClickListener {
                // Applies the selected templates to the existing bag, then closes this screen.
                Database.getRepositories().bags.applyTemplate(bagId, findSelectedIds())
                activity?.finish()
            }
        }
        // Re-syncs the button with the current selection whenever the fragment starts.
        view!!.findViewById<FloatingActionButton>(ViewIds.templatesDone).isEnabled = findSelectedIds().isNotEmpty()

    }

    override fun onDestroyView() {
        (view?.findViewById<RecyclerView>(ViewIds.templatesList)?.adapter as Adapter?)?.cursor?.close()
        super.onDestroyView()

    }


    private fun findSelectedIds(): HashSet<Int> {
        // Returns the adapter's live set rather than a copy, so later taps change what callers
        // hold.
        return (view!!.findViewById<RecyclerView>(ViewIds.templatesList).adapter as Adapter).selectedIds
    }


    private fun defaultBagName(): String {
        // A HashSet has no order, so which selected template supplies the name does not follow tap
        // order.
        val templateName = findSelectedIds().firstOrNull()?.let {
            Database.getRepositories().getTemplateQueries().getTemplateName(it)
        } ?: ""

        // The name from uniqueBagName becomes the default the name editor offers.
        return Database.getRepositories().getBagQueries().uniqueBagName(templateName)
    }
}
