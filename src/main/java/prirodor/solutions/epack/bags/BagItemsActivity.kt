/*
 * Shows the items of one bag, whose id comes from the starting intent, and lets the user tick,
 * edit, remove and add them. onCreate reads the bag name, calls markBag and launches a main-thread
 * coroutine that builds a BagItemsAdapter on a background dispatcher. That coroutine then wires
 * the list, its touch callbacks, the back, search and menu buttons and a QuickAddPanel around that
 * one adapter. While the bag has no items, a typed guide overlay runs, and onStart, onStop,
 * onActivityResult and the quick-add callbacks switch it through showGuide. Child screens started
 * for a result make the adapter reload when they return.
 */
package prirodor.solutions.epack.bags

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.view.View
import kotlinx.android.synthetic.main.bag_items.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import prirodor.solutions.epack.ItemTouchController
import prirodor.solutions.epack.ItemEditDialog
import prirodor.solutions.epack.StickyHeaderDecoration
import prirodor.solutions.epack.NameEditor
import prirodor.solutions.epack.PageType
import prirodor.solutions.epack.R
import prirodor.solutions.epack.assistant.AssistantActivity
import prirodor.solutions.epack.startBlinking
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.database.PrefKey
import prirodor.solutions.epack.typeText
import prirodor.solutions.epack.counter.QuickAddPanel

class BagItemsActivity : AppCompatActivity() {

  /**
   * Handle of the load coroutine started in onCreate, kept so onDestroy can cancel it.
   */
  private var loadJob: Job? = null
  /**
   * Created only at the end of loadItems, so it stays null until the adapter is ready; every use
   * goes through a null check for that reason.
   */
  private var quickAddPanel: QuickAddPanel? = null
  /**
   * Non-null while runGuide is running; showGuide reads it so that only one guide coroutine runs
   * at a time.
   */
  private var guideJob: Job? = null

  /**
   * Gives 0 when the activity has no extras or no "id" extra.
   */
  internal fun getBagId(): Int = intent?.extras?.getInt("id") ?: 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.bag_items)
    // Database.use comes before the first getRepositories call below.
    Database.use(baseContext)
    val bagId = getBagId()
    bagName.text = Database.getRepositories().getBagQueries().getBagName(bagId)
    Database.getRepositories().bags.markBag(bagId)
    // Runs on the main dispatcher so that loadItems can touch views after its background await
    // returns.
    loadJob = GlobalScope.launch(Dispatchers.Main) { loadItems(bagId) }
    intent?.extras?.let {
      // Only on a first creation, not a recreation with saved state, so the ready notice is not
      // shown again after a configuration change.
      if (savedInstanceState == null && it.getBoolean("ShowReadyBagNotice", false)) showMessage(R.string.guide_bag_is_ready)
    }
  }

  override fun onStart() {
    super.onStart()
    // Recounts from the database on every start, so the guide appears whenever the bag is empty at
    // that moment.
    showGuide(Database.getRepositories().getBagQueries().countBagItems(getBagId()) == 0)
  }

  override fun onStop() {
    // Hiding also cancels a running guideJob, so the typing coroutine does not go on while the
    // screen is stopped.
    showGuide(false)
    quickAddPanel?.collapse()
    super.onStop()
  }

  override fun onDestroy() {
    // Cancelling stops a load that is still running, so it cannot set up the list of a destroyed
    // screen; a load that only outlives a stop still finishes.
    loadJob?.cancel()
    super.onDestroy()
  }

  // The request code sent to started activities is the entry's ordinal
  private enum class RequestCode {
    /**
     * ADD_ITEMS has ordinal 0 and BAG_ITEMS_REQUEST ordinal 1; reordering the entries changes the
     * codes that onActivityResult compares.
     */
    ADD_ITEMS, BAG_ITEMS_REQUEST
  }

  companion object IntentFactory {
    /**
     * The extra keys must match those read in getBagId and onCreate.
     */
    fun newIntent(context: Context, bagId: Int, showReadyBagNotice: Boolean): Intent =
        Intent(context, BagItemsActivity::class.java)
            .putExtra("id", bagId)
            .putExtra("ShowReadyBagNotice", showReadyBagNotice)
  }

  private fun showMessage(message: Int) {
    AlertDialog.Builder(this, R.style.EasyPackHint_Dialog)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { dialog, whichButton -> dialog.dismiss() }
        .create().show()
  }

  /**
   * This and the next two launchers differ only in the target activity; each passes the bag id as
   * the "bagId" extra.
   */
  private fun startAssistantForResult(requestCode: RequestCode) {
    startActivityForResult(
        Intent(baseContext, AssistantActivity::class.java).putExtra("bagId", getBagId()),
        requestCode.ordinal)
  }

  private fun startTemplatesForResult(requestCode: RequestCode) {
    startActivityForResult(
        Intent(baseContext, TemplatesSelectionActivity::class.java).putExtra("bagId", getBagId()),
        requestCode.ordinal)
  }

  private fun startAllItemsForResult(requestCode: RequestCode) {
    startActivityForResult(
        Intent(baseContext, BagAllItemsPickupActivity::class.java).putExtra("bagId", getBagId()),
        requestCode.ordinal)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The adapter is still null if the load coroutine has not finished; then only the request-code
    // check below runs.
    val adapter = bagItemsList.adapter
    if (adapter != null) {
      val itemsAdapter = adapter as BagItemsAdapter
      // Reloads whatever the resultCode is, so a cancelled child screen also triggers a reload.
      itemsAdapter.loadItems()
      showGuide(!itemsAdapter.hasItems())
    }
    // Only the guide buttons use BAG_ITEMS_REQUEST, so the ready notice follows only an add
    // started from the guide, and only if the bag now has items.
    if (requestCode == RequestCode.BAG_ITEMS_REQUEST.ordinal) {
      if (Database.getRepositories().getBagQueries().countBagItems(getBagId()) > 0) showMessage(R.string.guide_bag_is_ready)
    }
  }

  override fun onBackPressed() {
    // Back first closes the quick-add text field; a further back press leaves the screen.
    if (quickAddPanel != null && quickAddPanel!!.isTextFieldVisible()) quickAddPanel!!.collapse()
    else super.onBackPressed()
  }

  @SuppressLint("SetTextI18n")
  private fun showGuide(isVisible: Boolean) {
    if (isVisible) {
      guideLayout.visibility = View.VISIBLE
      // A call while guideJob is running only makes the layout visible and starts no second run.
      if (guideJob == null) guideJob = GlobalScope.launch(Dispatchers.Main) { runGuide() }
    } else {
      // Resets every view that runGuide changes, so the next run starts from empty text and hidden
      // buttons.
      guideMainText.text = ""
      guideMainTextCursor.visibility = View.VISIBLE
      guideTopButton.visibility = View.INVISIBLE
      guideTopButton.clearAnimation()
      guideBottomButton.visibility = View.INVISIBLE
      guideBottomButton.clearAnimation()
      guideBottomTextCursor.clearAnimation()
      guideBottomTextCursor.visibility = View.INVISIBLE
      guideBottomText.visibility = View.INVISIBLE
      guideLayout.visibility = View.GONE
      guideJob?.cancel()
      guideJob = null
    }
  }

  /**
   * The steps run in order with pauses: type the main text, slide in both buttons, then after 1200
   * ms type the bottom hint and start its cursor blinking. Cancelling guideJob stops the run at
   * its next suspension point.
   */
  private suspend fun runGuide() {
    delay(150)
    with(guideMainTextCursor) { visibility = View.VISIBLE }
    with(guideMainText) { typeText(getString(R.string.guide_add_items_to_bag)) }
    delay(400)
    with(guideMainTextCursor) { visibility = View.INVISIBLE }

    with(guideTopButton) {
      // Keeps the translationY set by the layout, resets it to 0 and animates back to it over 300
      // ms. For example, a laid-out value of 48 makes the button slide from 0 to 48.
      val y = translationY
      translationY = 0f
      visibility = View.VISIBLE
      animate().translationY(y).setDuration(300)
      text = getString(R.string.guide_use_assistant)
      setOnClickListener { startAssistantForResult(RequestCode.BAG_ITEMS_REQUEST) }
    }

    with(guideBottomButton) {
      val y = translationY
      translationY = 0f
      visibility = View.VISIBLE
      animate().translationY(y).setDuration(300)
      text = getString(R.string.guide_choose_template)
      setOnClickListener { startTemplatesForResult(RequestCode.BAG_ITEMS_REQUEST) }
    }

    delay(1200)

    with(guideBottomText) {
      visibility = View.VISIBLE
    }
    with(guideBottomTextCursor) {
      visibility = View.VISIBLE
      clearAnimation()
    }
    with(guideBottomText) {
      typeText(getString(R.string.guide_tap_plus_to_add_one_by_one))
    }
    guideBottomTextCursor.startBlinking()

    // Clears the handle after a full run so a later showGuide(true) can start again; a cancelled
    // run has already been cleared by showGuide(false).
    guideJob = null
  }

  private suspend fun CoroutineScope.loadItems(bagId: Int) {
    // Only the adapter construction runs on Dispatchers.Default; everything after await runs back
    // on the main dispatcher and touches views.
    val adapter = async(Dispatchers.Default) { BagItemsAdapter(bagId) }.await()
    bagItemsList.setHasFixedSize(true)
    bagItemsList.layoutManager = LinearLayoutManager(this@BagItemsActivity)
    val headerDecoration = StickyHeaderDecoration(adapter)
    bagItemsList.addItemDecoration(headerDecoration)
    // The offset of twice headerHeight keeps the target row below the sticky header; with
    // headerHeight 40 the row lands 80 px from the top.
    val scrollToPosition: (Int) -> Unit = { position ->
      (bagItemsList.layoutManager as LinearLayoutManager)
          .scrollToPositionWithOffset(position, headerDecoration.headerHeight * 2)
    }
    bagItemsList.adapter = adapter
    // The callbacks given here take adapter positions and check isItem or isCategoryPosition
    // before treating a row as an item.
    ItemTouchController(bagItemsList,
        { position: Int -> editItem(bagId, adapter, position, scrollToPosition) },
        ItemTouchController.ItemHandlers(
            { position: Int ->
              if (adapter.itemList.isItem(position)) {
                // Adds the row's id to removeIds after calling scheduleRemove; the next callback
                // reports whether a row's id is pending, and the third takes it out again.
                adapter.scheduleRemove()
                adapter.removeIds.add(adapter.itemList.getItem(position).id)
              }
            },
            { position: Int ->
              adapter.itemList.isItem(position) &&
                  adapter.removeIds.contains(adapter.itemList.getItem(position).id)
            },
            { position: Int ->
              if (adapter.itemList.isItem(position)) {
                adapter.scheduleRemove()
                // Gives the result of removeIds.remove for item rows and false for any other row.
                adapter.removeIds.remove(adapter.itemList.getItem(position).id)
              } else false
            }),
        { position: Int ->
          var checked = false
          // Flips the done state in the database, and the row changes only if setBagItemDone
          // reports success.
          if (!adapter.isCategoryPosition(position) && adapter.itemList.isItem(position)) {
            val item = adapter.itemList.getItem(position)
            var status: Int? = null
            // A done item is written as 0 and an open one as 1; on success doneState takes that
            // same value.
            if (item.isDone()) {
              if (Database.getRepositories().bags.setBagItemDone(adapter.bagId, item.id, 0)) status = 0
            } else {
              if (Database.getRepositories().bags.setBagItemDone(adapter.bagId, item.id, 1)) status = 1
            }
            if (status != null) {
              item.doneState = status
              adapter.notifyItemChanged(position)
              // Removing the pending callback before posting it debounces rapid taps, so one
              // reloadRunnable runs 2000 ms after the last toggle.
              adapter.doneHandler.removeCallbacks(adapter.reloadRunnable)
              adapter.doneHandler.postDelayed(adapter.reloadRunnable, 2000)
            }
            // Read after the update, so vibration happens only when the item ends up done; a
            // failed write leaves the old state.
            checked = item.isDone()
          }
          if (checked) {
            // Short haptic feedback when an item gets checked
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              (baseContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                  .vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
              (baseContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(40)
            }
          }
        },
        { position: Int -> editItem(bagId, adapter, position, scrollToPosition) },
        { position: Int -> !adapter.itemList.isItem(position) || adapter.isCategoryPosition(position) })
    // Returning true consumes every touch on the placeholder image.
    bagNoItemsImage.setOnTouchListener { v, event -> true }
    adapter.itemList.setSizeListener {
      // Fades the placeholder as the list grows: size 0 gives alpha 1, size 3 about 0.57, size 7
      // alpha 0 while still visible, and above 7 it is hidden.
      bagNoItemsImage.visibility = if (it > 7) View.INVISIBLE else View.VISIBLE
      bagNoItemsImage.alpha = 1f - it / 7f
    }
    bagBackButton.setOnClickListener {
      // Stores the Bags page as the selected page before finishing.
      Database.getRepositories().properties.setPropertyInt(PrefKey.SelectedPage, PageType.Bags.ordinal)
      finish()
    }
    bagSearchButton.setOnClickListener {
      showGuide(false)
      quickAddPanel?.collapse()
    }
    bagMenuButton.setOnClickListener {
      quickAddPanel?.collapse()
      val menu = PopupMenu(this@BagItemsActivity, it)
      // All entries share id 0; the click listener tells them apart by their order values 1 to 6.
      menu.menu.add(0, 0, 1, R.string.title_add_item_from_templates)
      menu.menu.add(0, 0, 2, R.string.title_add_item_from_all_items)
      menu.menu.add(0, 0, 3, R.string.title_add_item_from_assistant)
      // The template and check/uncheck entries appear only when the database counts items for this
      // bag.
      if (Database.getRepositories().getBagQueries().countBagItems(bagId) > 0) {
        menu.menu.add(0, 0, 4, R.string.title_bag_save_as_template)
        menu.menu.add(0, 0, 5, R.string.title_bag_check_all)
        menu.menu.add(0, 0, 6, R.string.title_bag_uncheck_all)
      }
      menu.setOnMenuItemClickListener { item ->
        when (item.order) {
          1 -> startTemplatesForResult(RequestCode.ADD_ITEMS)
          2 -> startAllItemsForResult(RequestCode.ADD_ITEMS)
          3 -> startAssistantForResult(RequestCode.ADD_ITEMS)
          4 -> {
            // hasItems is checked again at click time, since the list may have changed after the
            // menu opened.
            if (adapter.hasItems()) saveAsTemplate(bagId)
          }
          5 -> {
            if (adapter.hasItems()) {
              AlertDialog.Builder(this@BagItemsActivity, R.style.EasyPack_Dialog)
                  .setTitle(R.string.title_bag_check_all)
                  .setMessage(R.string.question_bag_check_all)
                  .setPositiveButton(R.string.title_bag_check_all) { dialog, _ ->
                    if (Database.getRepositories().bags.markBagItemsDone(bagId) > 0) {
                      adapter.loadItems()
                    }
                  }
                  .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                  .create().show()
            }
          }
          6 -> {
            if (adapter.hasItems()) {
              AlertDialog.Builder(this@BagItemsActivity, R.style.EasyPack_Dialog)
                  .setTitle(R.string.title_bag_uncheck_all)
                  .setMessage(R.string.question_bag_uncheck_all)
                  .setPositiveButton(R.string.title_bag_uncheck_all) { dialog, _ ->
                    if (Database.getRepositories().bags.markBagItemsUndone(bagId) > 0) {
                      adapter.loadItems()
                    }
                  }
                  .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                  .create().show()
            }
          }
        }
        // Returning true marks the click as handled.
        true
      }
      menu.show()
    }

    // The panel receives these callbacks in order: hide the guide, give the adapter's
    // headerCategoryId, tell whether an item id is already in the bag, add an entry by name,
    // comment and category, and show the guide if the bag is empty.
    quickAddPanel = QuickAddPanel(
        bagItemsView,
        true,
        { showGuide(false) },
        { adapter.headerCategoryId },
        { itemId: Int -> Database.getRepositories().getBagQueries().hasBagItem(adapter.bagId, itemId) },
        { enteredName: String, comment: String, categoryId: Int? ->
          if (!enteredName.isBlank() && categoryId != null) {
            // Lookup order: the same name in the chosen category, then the same name in any
            // category (moved to the chosen one), and only then a newly created item.
            var itemId = Database.getRepositories().getItemQueries().findItemIdInCategory(enteredName, categoryId)
            if (itemId == null) {
              val anotherCategoryItemId = Database.getRepositories().getItemQueries().findItemId(enteredName)
              if (anotherCategoryItemId != null) {
                Database.getRepositories().items.setItemCategory(anotherCategoryItemId, categoryId)
                adapter.loadItems()
                itemId = anotherCategoryItemId
              } else {
                itemId = Database.getCreator().createItem(enteredName, categoryId)
              }
            }
            // An item already in the bag is not added twice; the list scrolls to its row when
            // findPosition finds it.
            if (Database.getRepositories().getBagQueries().hasBagItem(adapter.bagId, itemId!!)) {
              val position = adapter.itemList.findPosition(itemId)
              if (position != null) {
                scrollToPosition(position)
              }
            } else {
              Database.getCreator().getBagCreator().addItemToBag(adapter.bagId, itemId, comment = comment)
              adapter.loadItems()
              // Scrolls to itemList.selectedIndex as it stands after the reload.
              scrollToPosition(adapter.itemList.selectedIndex)
            }
          }
          // The explicit Unit makes the lambda's result type Unit.
          Unit
        },
        { showGuide(Database.getRepositories().getBagQueries().countBagItems(bagId) == 0) })
  }

  /**
   * Opens ItemEditDialog filled with the name, category and comment read from the database. Each
   * change callback writes to the database, updates the row only on success, and always calls
   * onEdited, which scrolls back to the row.
   */
  private fun editItem(bagId: Int, adapter: BagItemsAdapter, position: Int, onEdited: (Int) -> Unit) {
    // Headers have no item to edit. getItemIdAt may also give null for a position that is not an
    // item.
    if (!adapter.isCategoryPosition(position)) {
      val itemId = adapter.getItemIdAt(position)
      if (itemId != null) {
        ItemEditDialog(this,
            Database.getRepositories().getItemQueries().getItemName(itemId),
            { name: String ->
              val id = adapter.getItemIdAt(position)
              if (id != null && Database.getRepositories().items.renameItem(id, name)) {
                adapter.itemList.getItem(position).title = name
                adapter.notifyItemChanged(position)
              }
              onEdited(position)
            },
            Database.getRepositories().getItemQueries().getItemCategory(itemId),
            { categoryId: Int ->
              val id = adapter.getItemIdAt(position)
              // Writes the category only when it differs from the row's current one, and on
              // success reloads the whole list rather than one row.
              if (id != null && adapter.itemList.getItem(position).categoryId != categoryId) {
                if (Database.getRepositories().items.setItemCategory(id, categoryId)) {
                  adapter.loadItems()
                }
              }
              onEdited(position)
            },
            Database.getRepositories().getBagQueries().getBagItemComment(bagId, itemId),
            { comment: String ->
              val id = adapter.getItemIdAt(position)
              // Unlike name and category, the comment is stored per bag, so it is written with
              // adapter.bagId.
              if (id != null && Database.getRepositories().bags.setBagItemComment(adapter.bagId, id, comment)) {
                adapter.itemList.getItem(position).comment = comment
                adapter.notifyItemChanged(position)
              }
              onEdited(position)
            })
      }
    }
  }

  private fun showSavedAsTemplateMessage() {
    showMessage(R.string.description_bag_has_been_saved_as_template)
  }

  /**
   * Offers a name built by uniqueTemplateName from the shown bag title, lets NameEditor check each
   * entry with isNameAvailable, and on confirmation creates the template from the bag and shows
   * the saved message.
   */
  private fun saveAsTemplate(bagId: Int) {
    NameEditor(this, R.string.title_bag_save_as_template, R.string.error_template_naming,
        Database.getRepositories().getTemplateQueries().uniqueTemplateName(bagName.text.toString()),
        { name: String -> Database.getValidators().templateNameValidator.isNameAvailable(name) },
        { name: String ->
          Database.getCreator().getTemplateCreator().createTemplateFromBag(name, bagId)
          showSavedAsTemplateMessage()
        })
  }
}
