/*
 * Shows the user's bags in a list where they can open, rename, add and delete them by swiping with
 * confirmation, and fades a placeholder image as the list grows. Each time the fragment starts, it
 * plays an animated guide if there are no bags. Otherwise it may show a backup reminder tooltip
 * once there are at least three bags and the stored reminder day has come. The reminder day is a
 * stored day count that this class reads and postpones in several places. resultCallback carries
 * the reload step from openBag to onActivityResult. guideJob keeps a second guide coroutine from
 * starting and is cancelled in onStop.
 */
package prirodor.solutions.epack.bags

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import prirodor.solutions.epack.AppResourceIds.ViewIds
import prirodor.solutions.epack.ItemTouchController
import prirodor.solutions.epack.BaseFragment
import prirodor.solutions.epack.NameEditor
import prirodor.solutions.epack.PageType
import prirodor.solutions.epack.R
import prirodor.solutions.epack.assistant.AssistantFragment
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.database.PrefKey
import prirodor.solutions.epack.setHeight
import prirodor.solutions.epack.startBlinking
import prirodor.solutions.epack.templates.TemplatesSelectionFragment
import prirodor.solutions.epack.typeText
import java.util.concurrent.TimeUnit

class BagsFragment: BaseFragment() {

    /**
     * Set by openBag only after a bag activity starts. It is run on every activity result,
     * whatever the request or result code, and is never cleared, so each later result runs it
     * again.
     */
    private var resultCallback: (() -> Unit)? = null
    /**
     * Kept as a field so the listener can remove itself after the first layout and onStop can
     * remove it if it never fired. It is null when not registered.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Non-null while a guide coroutine is running. onStart checks it so a restart does not launch
     * a second guide over the first. It is reset when the coroutine ends and in hideGuideViews.
     */
    private var guideJob: Job? = null

    override val pageType: PageType get() = PageType.Bags

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bag_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        val bagListAdapter = BagListAdapter()

        with (view!!.findViewById<RecyclerView>(ViewIds.bagsList)) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = bagListAdapter

            // indexOfFirst gives -1 when no bag is marked or the list is empty.
            val markedPosition = bagListAdapter.bags.indexOfFirst { it.marked }
            scrollToPosition(markedPosition)
        }

        val onChangeName: (Int) -> Unit = { position ->
            showRenameDialog(bagListAdapter, position)
        }

        // Runs once a row has been swiped away. Rebinding the row with notifyItemChanged on
        // cancel, on back or on a failed delete puts the swiped item back in place.
        val onDelete: (Int) -> Unit = { bagPosition ->
            val dialog = AlertDialog.Builder(requireContext(), R.style.EasyPack_Dialog)
                    .setTitle(R.string.title_bag_remove)
                    .setMessage(R.string.question_bag_remove)
                    .setPositiveButton(R.string.title_remove) { _, _ ->
                        if (bagPosition < 0 || bagPosition > bagListAdapter.bags.lastIndex) return@setPositiveButton
                        // The position is checked again because the list may have changed while
                        // the dialog was open.
                        val bagId = bagListAdapter.bags[bagPosition].id
                        // The row leaves the list only after the database confirms the delete. The
                        // count callback then updates the placeholder.
                        if (Database.getDeleter().deleteBag(bagId)) {
                            bagListAdapter.bags.removeAt(bagPosition)
                            bagListAdapter.notifyItemRemoved(bagPosition)
                            bagListAdapter.onCountChanged?.invoke(bagListAdapter.bags.size)
                        } else bagListAdapter.notifyItemChanged(bagPosition)
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> bagListAdapter.notifyItemChanged(bagPosition) }
                    .setOnKeyListener { _, keyCode, event ->
                        // restore the swiped item when the dialog is closed with the back key
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                            bagListAdapter.notifyItemChanged(bagPosition)
                        }
                        // Returning false lets the dialog go on with its own back-key handling, so
                        // it still closes.
                        false
                    }
                    .create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }

        val itemHandlers = ItemTouchController.ItemHandlers(onDelete)

        // The reload runs when the opened bag activity returns a result.
        val onClickBag: (Int) -> Unit = { bagPosition ->
            openBag(bagListAdapter, bagPosition) { bagListAdapter.reload() }
        }

        val onNameClick: (Int) -> Unit = onChangeName

        // Any position at or beyond the number of bags counts as true, e.g. with 3 bags, position
        // 3 does and position 2 does not.
        val onIsItemNamePosition: (Int) -> Boolean = { position ->
            position >= bagListAdapter.bags.size
        }

        // The controller attaches itself to the list, so no reference is kept here.
        ItemTouchController(view!!.findViewById(ViewIds.bagsList)
                      , onChangeName
                      , itemHandlers
                      , onClickBag
                      , onNameClick
                      , onIsItemNamePosition)


        val addButton = view!!.findViewById<FloatingActionButton>(ViewIds.bagsListAdd)

        addButton.setOnClickListener {

            // Uses the same name rule as the rename dialog.
            val onValidate: (String) -> Boolean = { name ->
                Database.getValidators().bagNameValidator.isValidName(name)
            }

            // createBag returning -1 is treated as failure, and the list is then left unchanged.
            // On success, the bag goes to the top with the current maximum priority, and it is
            // scrolled to and opened.
            val onAccept: (String) -> Unit = { name ->

                val id = Database.getCreator().createBag(name)
                val position = if (id != -1) {
                    bagListAdapter.bags.add(0, BagListAdapter.Bag(id, name, Database.getRepositories().getBagQueries().getMaxBagPriority()))
                    bagListAdapter.notifyItemInserted(0)
                    bagListAdapter.onCountChanged?.invoke(bagListAdapter.bags.size)
                    0
                } else {
                    -1
                }

                view!!.findViewById<RecyclerView>(ViewIds.bagsList).scrollToPosition(position)

                openBag(bagListAdapter, position) { bagListAdapter.reload() }
            }

            // Starts with an empty name for a new bag.
            NameEditor(requireContext(), R.string.title_add_bag, R.string.error_bag_naming,
                    "", onValidate, onAccept)
        }


        // the placeholder shown for an empty list swallows all touches
        view!!.findViewById<ScrollView>(ViewIds.noBagsImageContainer)
                .setOnTouchListener { _, _ -> true }

        // Alpha is 1 − count/7. So 0 bags gives 1.0, 3 gives about 0.57 and 7 gives 0. Above 7 the
        // image is hidden, since alpha would go negative.
        val onCountChanged: (Int) -> Unit = { count ->
            view!!.findViewById<ImageView>(ViewIds.noBagsImage)
                    .visibility = if (count > 7) View.INVISIBLE else View.VISIBLE
            view!!.findViewById<ImageView>(ViewIds.noBagsImage)
                    .alpha = 1f - count.toFloat()/7
        }

        bagListAdapter.onCountChanged = onCountChanged
        // Called once now so the placeholder matches the list loaded at start.
        bagListAdapter.onCountChanged?.invoke(bagListAdapter.bags.size)

        // first launch: set the day of the first backup reminder
        if (Database.getRepositories().getPropertyQueries().getPropertyValue(PrefKey.RemindGoogleBackupSetupOnDay) == 0) {
            // A stored 0 means not yet set. Setting it to today makes the reminder due at once, as
            // soon as the bag count allows.
            Database.getRepositories().properties.setPropertyInt(PrefKey.RemindGoogleBackupSetupOnDay, daysSinceEpoch())
        }

    }

    override fun onStart() {
        super.onStart()

        // Runs after the first layout, when heights are known. It sets the top spacer to the
        // container height minus the image height, e.g. 1200 − 400 = 800 px, which pushes the
        // image down to the bottom of the container.
        layoutListener = object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                view!!.findViewById<View>(ViewIds.noBagsImageSpaceAtTop)
                        .setHeight(view!!.findViewById<ScrollView>(ViewIds.noBagsImageContainer).height
                        - view!!.findViewById<ImageView>(ViewIds.noBagsImage).height)

                // Removing itself stops the height from being recomputed on every later layout
                // pass.
                view!!.findViewById<ScrollView>(ViewIds.noBagsImageContainer)
                        .viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)

                layoutListener = null
            }
        }

        view!!.findViewById<ScrollView>(ViewIds.noBagsImageContainer).viewTreeObserver
                .addOnGlobalLayoutListener(layoutListener)


        // show some guide if main bags list is empty

        if (Database.getRepositories().getBagQueries().countBags() == 0) {

            with (view!!.findViewById<LinearLayout>(ViewIds.guideLayout)) {
                visibility = View.VISIBLE

                // Returning here also skips the reminder check below, while the running guide
                // keeps playing.
                if (guideJob != null) return

                // Runs on the main thread because it changes views. GlobalScope does not follow
                // the fragment's lifecycle, so only hideGuideViews in onStop cancels it.
                guideJob = GlobalScope.launch(Dispatchers.Main) {
                    delay(150)

                    view!!.findViewById<TextView>(ViewIds.guideMainTextCursor).visibility = View.VISIBLE

                    view!!.findViewById<TextView>(ViewIds.guideMainText).typeText(getString(R.string.guide_pack_first_bag))

                    delay(400)

                    view!!.findViewById<TextView>(ViewIds.guideMainTextCursor).visibility = View.INVISIBLE
                    // The offset set in the layout is saved, cleared and then animated back, so
                    // each button slides into its final place over 300 ms.
                    val topButtonOffset = view!!.findViewById<TextView>(ViewIds.guideTopButton).translationY
                    view!!.findViewById<TextView>(ViewIds.guideTopButton).apply {
                        translationY = 0f
                        visibility = View.VISIBLE
                        animate().translationY(topButtonOffset).duration = 300L
                        text = getString(R.string.guide_use_assistant)
                        // Opens the assistant page with its hint turned on and sets the header
                        // title to match.
                        setOnClickListener {
                            val mainActivity = this@BagsFragment.mainActivity
                            mainActivity.findViewById<TextView>(ViewIds.header_title).setText(R.string.title_assistant)
                            val assistant = AssistantFragment()
                            assistant.showHint = true
                            mainActivity.showFragment(assistant)
                        }
                    }

                    val bottomButtonOffset = view!!.findViewById<TextView>(ViewIds.guideBottomButton).translationY
                    view!!.findViewById<TextView>(ViewIds.guideBottomButton).apply {
                        translationY = 0f
                        visibility = View.VISIBLE
                        animate().translationY(bottomButtonOffset).duration = 300L
                        text = getString(R.string.guide_choose_template)
                        // Opens template selection with its guide turned on and sets the header
                        // title to match.
                        setOnClickListener {
                            val mainActivity = this@BagsFragment.mainActivity
                            mainActivity.findViewById<TextView>(ViewIds.header_title).setText(R.string.title_templates)
                            val templates = TemplatesSelectionFragment()
                            templates.showGuide = true
                            mainActivity.showFragment(templates)
                        }
                    }


                    delay(1800)

                    view!!.findViewById<TextView>(ViewIds.guideBottomText).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(ViewIds.guideBottomTextCursor).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(ViewIds.guideBottomTextCursor).clearAnimation()
                    val prefix = getString(R.string.guide_tap_plus_button)
                    view!!.findViewById<TextView>(ViewIds.guideBottomText).typeText(prefix)


                    delay(500)

                    // Adds a space and then ":", ":(", ":" and ":)" after the prefix, one step at
                    // a time, over about 2.5 s.
                    view!!.findViewById<TextView>(ViewIds.guideBottomText).text = prefix + " "
                    delay(400)
                    view!!.findViewById<TextView>(ViewIds.guideBottomText).text = "$prefix :"
                    delay(300)
                    view!!.findViewById<TextView>(ViewIds.guideBottomText).text = "$prefix :("
                    delay(800)
                    view!!.findViewById<TextView>(ViewIds.guideBottomText).text = "$prefix :"
                    delay(500)
                    view!!.findViewById<TextView>(ViewIds.guideBottomText).text = "$prefix :)"

                    view!!.findViewById<TextView>(ViewIds.guideBottomTextCursor)
                            .startBlinking()

                    // Clearing the job lets a later onStart play a guide again.
                    guideJob = null
                }

            }

            return
        }


        // else check reminder settings

        // show tooltip to reconfigure Google Backup

        if (Database.getRepositories().getBagQueries().countBags() < 3) return
        // The reminder shows only from the stored day on. E.g. with 2010 stored, day 2009 returns
        // here and day 2010 goes on.
        if (Database.getRepositories().getPropertyQueries().getPropertyValue(PrefKey.RemindGoogleBackupSetupOnDay) > daysSinceEpoch()) return

        with (view!!.findViewById<LinearLayout>(ViewIds.guideLayout)) {

            visibility = View.VISIBLE

            // As with the empty-list guide, a running guide is not started a second time.
            if (guideJob != null) return

            guideJob = GlobalScope.launch(Dispatchers.Main) {

                delay(50)

                view!!.findViewById<TextView>(ViewIds.guideMainTextCursor).visibility = View.VISIBLE

                view!!.findViewById<TextView>(ViewIds.guideMainText).typeText(getString(R.string.guide_check_backup_settings))

                delay(200)

                view!!.findViewById<TextView>(ViewIds.guideMainTextCursor).visibility = View.INVISIBLE
                val topButtonOffset = view!!.findViewById<TextView>(ViewIds.guideTopButton).translationY
                view!!.findViewById<TextView>(ViewIds.guideTopButton).apply {
                    translationY = 0f
                    visibility = View.VISIBLE
                    animate().translationY(topButtonOffset).duration = 300L
                    text = getString(R.string.guide_check_backup_details)
                    setOnClickListener {
                        // Checking details postpones the next reminder by a year and switches to
                        // the FAQ page.
                        scheduleBackupReminder(365)
                        mainActivity.selectMenuItem(PageType.Faq)
                    }
                }

                val bottomButtonOffset = view!!.findViewById<TextView>(ViewIds.guideBottomButton).translationY
                view!!.findViewById<TextView>(ViewIds.guideBottomButton).apply {
                    translationY = 0f
                    visibility = View.VISIBLE
                    animate().translationY(bottomButtonOffset).duration = 300L
                    text = getString(R.string.guide_check_backup_dismiss)
                    setOnClickListener {
                        // Dismissing postpones the reminder by 10 days and hides the tooltip at
                        // once.
                        scheduleBackupReminder(10)
                        hideGuideViews()
                    }
                }

                delay(200)

                view!!.findViewById<TextView>(ViewIds.guideBottomText).visibility = View.VISIBLE
                view!!.findViewById<TextView>(ViewIds.guideBottomText)
                        .typeText(getString(R.string.guide_check_backup_details_text), 10)

                // Cleared once the tooltip has fully appeared.
                guideJob = null

            }

        }

    }

    override fun onStop() {
        // Removes the layout listener if it has not fired yet. It stays registered only until the
        // first layout.
        view!!.findViewById<ScrollView>(ViewIds.noBagsImageContainer)
                .viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        layoutListener = null

        // Cancels any running guide so its coroutine stops changing views after the fragment
        // stops.
        hideGuideViews()

        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs the reload set by openBag no matter which result came back.
        resultCallback?.invoke()
    }

    /**
     * Resets every guide view to its hidden starting state, with the main text emptied and the
     * main cursor visible again, and cancels the guide coroutine. It is used both on stop and by
     * the dismiss button.
     */
    private fun hideGuideViews() {
        with(view!!) {
            findViewById<TextView>(ViewIds.guideMainText).text = ""
            findViewById<TextView>(ViewIds.guideMainTextCursor).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.guideTopButton).visibility = View.INVISIBLE
            findViewById<TextView>(ViewIds.guideTopButton).clearAnimation()
            findViewById<TextView>(ViewIds.guideBottomButton).visibility = View.INVISIBLE
            findViewById<TextView>(ViewIds.guideBottomButton).clearAnimation()
            findViewById<TextView>(ViewIds.guideBottomTextCursor).clearAnimation()
            findViewById<TextView>(ViewIds.guideBottomTextCursor).visibility = View.INVISIBLE
            findViewById<TextView>(ViewIds.guideBottomText).visibility = View.INVISIBLE
            findViewById<LinearLayout>(ViewIds.guideLayout).visibility = View.GONE

            guideJob?.cancel()
            guideJob = null
        }
    }

    /**
     * Whole days since the fixed start time. Whole seconds are converted and the remainder is
     * dropped, e.g. 10 days and 5 seconds gives 10.
     */
    private fun daysSinceEpoch(): Int {
        val currentDate = System.currentTimeMillis() / 1000
        val epoch = 1514764800 // Epoch Date (01 Jan 2018 00:00:00)
        return TimeUnit.DAYS.convert(currentDate - epoch, TimeUnit.SECONDS).toInt()
    }

    private fun scheduleBackupReminder(daysNumber: Int) {
        // Stores today plus the offset. E.g. today 2000 with 10 stores 2010, and the reminder can
        // show again from day 2010.
        Database.getRepositories().properties.setPropertyInt(PrefKey.RemindGoogleBackupSetupOnDay, daysSinceEpoch() + daysNumber)
    }

    private fun showRenameDialog(bagListAdapter: BagListAdapter, bagPosition: Int) {
        // Does nothing when the position has no bag id.
        if (bagListAdapter.getBagId(bagPosition) == null) return

        val onValidate: (String) -> Boolean = { name ->
            Database.getValidators().bagNameValidator.isValidName(name)
        }

        val onAccept: (String) -> Unit = { name ->
            val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.bagsList)

            if (bagPosition >= 0 && bagPosition <= bagListAdapter.bags.lastIndex) {
                if (Database.getRepositories().bags.renameBag(bagListAdapter.bags[bagPosition].id, name)) {
                    bagListAdapter.bags[bagPosition].name = name
                    bagListAdapter.notifyItemChanged(bagPosition)
                }
            }

            recyclerView.scrollToPosition(bagPosition)
        }

        // The editor starts filled with the current name.
        val currentName = bagListAdapter.bags[bagPosition].name
        NameEditor(requireContext(), R.string.title_rename, R.string.error_bag_naming,
                currentName, onValidate, onAccept)
    }

    private fun openBag(bagListAdapter: BagListAdapter, bagPosition: Int, onResult: () -> Unit) {
        // opening a bag postpones a due backup reminder
        if (Database.getRepositories().getPropertyQueries().getPropertyValue(PrefKey.RemindGoogleBackupSetupOnDay) <= daysSinceEpoch()) {
            scheduleBackupReminder(10)
        }

        val bagId = bagListAdapter.getBagId(bagPosition)
        if (bagId != null) {
            val intent = BagItemsActivity.IntentFactory.newIntent(requireContext(), bagId, false)
            startActivityForResult(intent, 0)
            // The callback is stored only when an activity was actually started, so
            // onActivityResult runs the reload for this bag.
            resultCallback = onResult
        }
    }

}
