/*
 * Shows a scrollable screen of option tiles, each tied to an integer id, and collects the chosen
 * ids in selectedIds either to create a new bag or to change the options of an existing one.
 * onCreate reads bagId from the host activity's intent. A value of 0 means a new bag, whose
 * selection and scroll offset are kept in stored properties across instance-state saves; any other
 * value loads and writes that bag's rows through the database. onResume binds four groups at once
 * and posts bindGroupsRunnable and scrollRunnable on a handler to add the other five groups and
 * restore the scroll offset, and onPause cancels both. Every tile shares clickListener, which
 * flips the AssistantView kept in the tile's tag and updates selectedIds and the done button.
 */
package prirodor.solutions.epack.assistant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.annotation.StringRes
import android.support.design.widget.FloatingActionButton
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import prirodor.solutions.epack.BaseFragment
import prirodor.solutions.epack.NameEditor
import prirodor.solutions.epack.PageType
import prirodor.solutions.epack.R
import prirodor.solutions.epack.bags.BagItemsActivity
import prirodor.solutions.epack.database.Database
import prirodor.solutions.epack.database.PrefKey
import prirodor.solutions.epack.dpToPx

class AssistantFragment : BaseFragment() {
    /**
     * Holds one tile's id, its plain and checked icons, and whether it is checked. The instance is
     * stored as the tile's tag, so clickListener reads checked from it to decide which way to
     * flip. Each bind makes a new one with checked false, and select or deselect then sets the
     * flag.
     */
    private data class AssistantView(
        val id: Int,
        private val iconId: Int,
        private val iconCheckedId: Int,
        var checked: Boolean = false
    ) {

        /**
         * Gives the tile its checked look: the checked icon above the text, the suggestion
         * background and white text. It changes only the view and the checked flag; callers update
         * selectedIds themselves.
         */
        fun select(
            context: Context,
            textView: TextView
        ) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                context.getDrawable(iconCheckedId),
                null,
                null
            )
            textView.setBackgroundResource(R.color.suggestion)
            textView.setTextColor(ContextCompat.getColor(context, android.R.color.white))

            checked = true
        }

        /**
         * Reverses select: plain icon, transparent background, accentSecondary text and checked
         * false. bindAssistantView calls it for every id not in selectedIds, so a tile kept across
         * resumes is reset to match the set.
         */
        fun deselect(
            context: Context,
            textView: TextView
        ) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                context.getDrawable(iconId),
                null,
                null
            )
            textView.setBackgroundResource(android.R.color.transparent)
            textView.setTextColor(ContextCompat.getColor(context, R.color.accentSecondary))

            checked = false
        }
    }

    /**
     * Tells BaseFragment which page this is; the getter returns Assistant.
     */
    override val pageType: PageType
        get() {
            return PageType.Assistant
        }

    /**
     * 0 means a new bag is being made; any other value is the id of the bag whose options are
     * edited. It is read once in onCreate and chooses the branch in onResume and whether
     * onSaveInstanceState stores anything.
     */
    private var bagId: Int = 0
    /**
     * Read only in onCreate, so it must be set before the fragment is created for the hint dialog
     * to appear.
     */
    var showHint: Boolean = false

    /**
     * Scroll offset in pixels to return to, read from stored properties in onCreate; null makes
     * scrollRunnable skip the scroll. It is set to 0 after a bag is created and to the current
     * scrollY on each state save in new-bag mode.
     */
    private var scrollPosition: Int? = null
    /**
     * Ids of the tiles in the people group. They count as selected but cannot enable the done
     * button on their own: the button needs at least one id outside this set.
     */
    private val peopleIds = linkedSetOf(46, 45, 47, 48, 49, 50)
    /**
     * Ids of all checked tiles, used when binding, for the done button, for saving and for the bag
     * that is created or edited. As a HashSet its iteration order does not follow the order of
     * clicks.
     */
    private val selectedIds = HashSet<Int>(50)
    /**
     * The stored selection is read on the first resume only, so a later resume keeps the user's
     * changes.
     */
    private var storedSelectionLoaded = false

    /**
     * Created on first use, which is in onResume on the main thread, so the posted runnables run
     * on that thread's looper and may touch views.
     */
    private val handler: Handler by lazy {
        Handler()
    }

    /**
     * Adds the weather, staying, duties, activities and equipment groups, then binds their tiles.
     * A group is inflated only if its root id is not yet found in assistantGroups, so running this
     * on every resume adds each group once while its tiles are still rebound to the current
     * selectedIds.
     */
    private val bindGroupsRunnable = Runnable {
        // weather
        if (view!!.findViewById<LinearLayout>(R.id.assistantGroups).findViewById<View>(R.id.assistant_group_weather) == null) {
            // The header is appended before the group layout so it sits above it; both go to the
            // end of assistantGroups, after the groups that onResume added.
            addGroupHeader(R.string.assistant_group_weather)
            view!!.findViewById<LinearLayout>(R.id.assistantGroups).addView(
                layoutInflater.inflate(
                    R.layout.assistant_group_weather,
                    view!!.findViewById(R.id.assistantGroups),
                    false
                )
            )
        }

        // staying
        if (view!!.findViewById<LinearLayout>(R.id.assistantGroups).findViewById<View>(R.id.assistant_group_staying) == null) {
            addGroupHeader(R.string.assistant_group_staying)
            view!!.findViewById<LinearLayout>(R.id.assistantGroups).addView(
                layoutInflater.inflate(
                    R.layout.assistant_group_staying,
                    view!!.findViewById(R.id.assistantGroups),
                    false
                )
            )
        }

        // duties
        if (view!!.findViewById<LinearLayout>(R.id.assistantGroups).findViewById<View>(R.id.assistant_group_duties) == null) {
            addGroupHeader(R.string.assistant_group_duties)
            view!!.findViewById<LinearLayout>(R.id.assistantGroups).addView(
                layoutInflater.inflate(
                    R.layout.assistant_group_duties,
                    view!!.findViewById(R.id.assistantGroups),
                    false
                )
            )
        }

        // activities
        if (view!!.findViewById<LinearLayout>(R.id.assistantGroups).findViewById<View>(R.id.assistant_group_activities) == null) {
            addGroupHeader(R.string.assistant_group_activities)
            view!!.findViewById<LinearLayout>(R.id.assistantGroups).addView(
                layoutInflater.inflate(
                    R.layout.assistant_group_activities,
                    view!!.findViewById(R.id.assistantGroups),
                    false
                )
            )
        }

        // equipment
        if (view!!.findViewById<LinearLayout>(R.id.assistantGroups).findViewById<View>(R.id.assistant_group_equipment) == null) {
            addGroupHeader(R.string.assistant_group_equipment)
            view!!.findViewById<LinearLayout>(R.id.assistantGroups).addView(
                layoutInflater.inflate(
                    R.layout.assistant_group_equipment,
                    view!!.findViewById(R.id.assistantGroups),
                    false
                )
            )
        }

        // Each number is the id put into selectedIds, saved to stored properties and handed to the
        // bag. A tile's id must stay fixed, or a saved selection would check a different tile.
        bindAssistantView(
            41,
            view!!.findViewById(R.id.assistant_warm),
            R.mipmap.ic_assistant_warm,
            R.mipmap.ic_assistant_warm_checked,
            false
        )
        bindAssistantView(
            42,
            view!!.findViewById(R.id.assistant_hot),
            R.mipmap.ic_assistant_hot,
            R.mipmap.ic_assistant_hot_checked,
            false
        )
        bindAssistantView(
            44,
            view!!.findViewById(R.id.assistant_cold),
            R.mipmap.ic_assistant_cold,
            R.mipmap.ic_assistant_cold_checked,
            false
        )
        bindAssistantView(
            12,
            view!!.findViewById(R.id.assistant_rain),
            R.mipmap.ic_assistant_rain,
            R.mipmap.ic_assistant_rain_checked,
            false
        )
        bindAssistantView(
            43,
            view!!.findViewById(R.id.assistant_moderate),
            R.mipmap.ic_assistant_moderate,
            R.mipmap.ic_assistant_moderate_checked,
            false
        )
        bindAssistantView(
            14,
            view!!.findViewById(R.id.assistant_tent),
            R.mipmap.ic_assistant_tent,
            R.mipmap.ic_assistant_tent_checked,
            false
        )
        bindAssistantView(
            13,
            view!!.findViewById(R.id.assistant_hotel),
            R.mipmap.ic_assistant_hotel,
            R.mipmap.ic_assistant_hotel_checked,
            false
        )
        bindAssistantView(
            15,
            view!!.findViewById(R.id.assistant_with_friends),
            R.mipmap.ic_assistant_with_friends,
            R.mipmap.ic_assistant_with_friends_checked,
            false
        )
        bindAssistantView(
            20,
            view!!.findViewById(R.id.assistant_cooking),
            R.mipmap.ic_assistant_cooking,
            R.mipmap.ic_assistant_cooking_checked,
            false
        )
        bindAssistantView(
            21,
            view!!.findViewById(R.id.assistant_laundry),
            R.mipmap.ic_assistant_laundry,
            R.mipmap.ic_assistant_laundry_checked,
            false
        )
        // Activities bound through bindNamingAssistantView also record their label, so they can
        // supply the suggested name for a new bag; dinner and photography below are bound without
        // it.
        bindNamingAssistantView(
            31,
            view!!.findViewById(R.id.assistant_running),
            R.mipmap.ic_assistant_running,
            R.mipmap.ic_assistant_running_checked
        )
        bindNamingAssistantView(
            33,
            view!!.findViewById(R.id.assistant_swimming_pool),
            R.mipmap.ic_assistant_swimming_pool,
            R.mipmap.ic_assistant_swimming_pool_checked
        )
        bindNamingAssistantView(
            32,
            view!!.findViewById(R.id.assistant_gym),
            R.mipmap.ic_assistant_gym,
            R.mipmap.ic_assistant_gym_checked
        )
        bindNamingAssistantView(
            39,
            view!!.findViewById(R.id.assistant_picnic),
            R.mipmap.ic_assistant_picnic,
            R.mipmap.ic_assistant_picnic_checked
        )
        bindNamingAssistantView(
            22,
            view!!.findViewById(R.id.assistant_camping),
            R.mipmap.ic_assistant_camping,
            R.mipmap.ic_assistant_camping_checked
        )
        bindNamingAssistantView(
            23,
            view!!.findViewById(R.id.assistant_hiking),
            R.mipmap.ic_assistant_hiking,
            R.mipmap.ic_assistant_hiking_checked
        )
        bindAssistantView(
            40,
            view!!.findViewById(R.id.assistant_dinner),
            R.mipmap.ic_assistant_dinner,
            R.mipmap.ic_assistant_dinner_checked,
            false
        )
        bindNamingAssistantView(
            24,
            view!!.findViewById(R.id.assistant_backpacking),
            R.mipmap.ic_assistant_backpacking,
            R.mipmap.ic_assistant_backpacking_checked
        )
        bindNamingAssistantView(
            25,
            view!!.findViewById(R.id.assistant_biking),
            R.mipmap.ic_assistant_biking,
            R.mipmap.ic_assistant_biking_checked
        )
        bindNamingAssistantView(
            29,
            view!!.findViewById(R.id.assistant_diving),
            R.mipmap.ic_assistant_diving,
            R.mipmap.ic_assistant_diving_checked
        )
        bindNamingAssistantView(
            34,
            view!!.findViewById(R.id.assistant_skiing),
            R.mipmap.ic_assistant_skiing,
            R.mipmap.ic_assistant_skiing_checked
        )
        bindNamingAssistantView(
            35,
            view!!.findViewById(R.id.assistant_snowboarding),
            R.mipmap.ic_assistant_snowboarding,
            R.mipmap.ic_assistant_snowboarding_checked
        )
        bindNamingAssistantView(
            28,
            view!!.findViewById(R.id.assistant_climbing),
            R.mipmap.ic_assistant_climbing,
            R.mipmap.ic_assistant_climbing_checked
        )
        bindNamingAssistantView(
            30,
            view!!.findViewById(R.id.assistant_surfing),
            R.mipmap.ic_assistant_surfing,
            R.mipmap.ic_assistant_surfing_checked
        )
        bindNamingAssistantView(
            26,
            view!!.findViewById(R.id.assistant_kayaking),
            R.mipmap.ic_assistant_kayaking,
            R.mipmap.ic_assistant_kayaking_checked
        )
        bindNamingAssistantView(
            27,
            view!!.findViewById(R.id.assistant_sailing),
            R.mipmap.ic_assistant_sailing,
            R.mipmap.ic_assistant_sailing_checked
        )
        bindNamingAssistantView(
            37,
            view!!.findViewById(R.id.assistant_fishing),
            R.mipmap.ic_assistant_fishing,
            R.mipmap.ic_assistant_fishing_checked
        )
        bindAssistantView(
            38,
            view!!.findViewById(R.id.assistant_photography),
            R.mipmap.ic_assistant_photography,
            R.mipmap.ic_assistant_photography_checked,
            false
        )
        bindNamingAssistantView(
            36,
            view!!.findViewById(R.id.assistant_golf),
            R.mipmap.ic_assistant_golf,
            R.mipmap.ic_assistant_golf_checked
        )
    }
    /**
     * Posted 50 ms after bindGroupsRunnable so the late groups exist before scrolling. It acts
     * only in new-bag mode with a stored offset and a non-empty selection; with nothing selected
     * the screen stays at the top where onResume put it.
     */
    private val scrollRunnable = Runnable {
        if ((bagId == 0) && (scrollPosition != null) && selectedIds.isNotEmpty()) {
            val scrollView = view!!.findViewById<ScrollView>(R.id.assistantScrollView)
            scrollView.smoothScrollTo(0, scrollPosition!!)
        }
    }

    /**
     * Appends a centered, upper-cased header to the end of assistantGroups. Each caller adds its
     * group layout right after, so a header always precedes its own group.
     */
    private fun addGroupHeader(@StringRes title: Int) {
        val textView = TextView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The 40 dp height is converted to pixels so the header keeps the same size across
            // screen densities.
            setHeight(requireContext().dpToPx(40))
            gravity = Gravity.CENTER
            this.text = getString(title).toUpperCase()
            setTextColor(ContextCompat.getColor(requireContext(), R.color.accentSecondary))
        }
        view!!.findViewById<LinearLayout>(R.id.assistantGroups).addView(textView)
    }

    /**
     * Shorthand for bindAssistantView with namesBag true, for tiles whose label may name a new
     * bag.
     */
    private fun bindNamingAssistantView(
        assistantId: Int,
        textView: TextView,
        iconId: Int,
        iconCheckedId: Int
    ) {
        bindAssistantView(assistantId, textView, iconId, iconCheckedId, true)
    }

    /**
     * Links one tile to its id: sets the shared click listener, stores a fresh AssistantView as
     * the tag, and shows the tile checked exactly when selectedIds holds the id. A later resume
     * calls it again, replacing tag and listener, so after each bind the view matches the current
     * set.
     */
    private fun bindAssistantView(
        assistantId: Int,
        textView: TextView,
        iconId: Int,
        iconCheckedId: Int,
        namesBag: Boolean
    ) {
        val assistantView = AssistantView(assistantId, iconId, iconCheckedId)

        textView.setOnClickListener(clickListener)

        // The string resource id serves only as a unique tag key; clickListener reads the tag back
        // with the same key and casts it to AssistantView.
        textView.setTag(R.string.title_assistant, assistantView)

        if (selectedIds.contains(assistantId)) {
            assistantView.select(requireContext(), textView)
        } else {
            assistantView.deselect(requireContext(), textView)
        }

        // only these names are used to suggest a bag name
        if (namesBag) {
            // Only ids bound with namesBag true record their label. getFirstSelectedName looks
            // names up in this map, so only these entries can seed the suggested bag name.
            assistantNames[assistantId] = textView.text.toString()
        }
    }

    /**
     * Inflates the frame holding assistantGroups, the scroll view and the done button; the groups
     * are added to it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(
            R.layout.assistant_fragment, container, false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing activity, intent, extras or key all give 0, which selects new-bag mode.
        bagId = activity?.intent?.extras?.getInt("bagId", 0) ?: 0

        // Read in both modes, but scrollRunnable uses it only when bagId is 0.
        scrollPosition =
            Database.getRepositories().getPropertyQueries().getPropertyValue(PrefKey.SelectedAssistantsPosition)

        // The dialog only shows a message and dismisses; it changes no state.
        if (showHint) {
            AlertDialog.Builder(requireContext(), R.style.EasyPackHint_Dialog)
                .setMessage(R.string.guide_use_assistants_you_need)
                .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }.create()
                .show()
        }
    }

    /**
     * Order matters: selectedIds is filled from storage or the database before any tile is bound,
     * because binding reads it to choose each tile's look, and the done button's state is set from
     * it.
     */
    override fun onResume() {
        super.onResume()

        if (bagId == 0) {
            // The stored text is ids joined by commas, as onSaveInstanceState writes it. Example:
            // "12,45" adds 12 and 45; empty text splits into one empty piece whose toIntOrNull is
            // null, so nothing is added.
            if (!storedSelectionLoaded) Database.getRepositories().getPropertyQueries().getPropertyText(
                PrefKey.SelectedAssistants
            ).split(",")
                .forEach { assistantId ->
                    val assistantIdInt = assistantId.toIntOrNull()
                    if (assistantIdInt != null) {
                        selectedIds.add(assistantIdInt)
                    }
                }

            // Set again on each resume, replacing the previous listener. The name editor opens
            // with a unique name built from the first selected named activity, or empty text when
            // there is none.
            view!!.findViewById<FloatingActionButton>(R.id.assistantDone).setOnClickListener {
                // On confirm the bag is created from selectedIds and opened with CLEAR_TOP, then
                // the selection, stored text and stored offset are reset so a later visit starts
                // empty and at the top. The bag is built before selectedIds is cleared.
                NameEditor(
                    context = requireContext(),
                    titleRes = R.string.title_add_bag,
                    errorMessage = R.string.error_bag_naming,
                    currentName = getFirstSelectedName(),
                    validator = { name ->
                        Database.getValidators().bagNameValidator.isValidName(name)
                    },
                    onConfirm = { name ->
                        startActivity(
                            BagItemsActivity.IntentFactory.newIntent(
                                context = requireContext(),
                                bagId = Database.getCreator().getBagCreator()
                                    .createBagWithAssistants(
                                        name = name,
                                        assistantIds = selectedIds
                                    ),
                                showReadyBagNotice = true
                            ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )

                        selectedIds.clear()

                        Database.getRepositories().properties
                            .setPropertyText(
                                PrefKey.SelectedAssistants,
                                ""
                            )

                        // reset scroll
                        scrollPosition = 0

                        Database.getRepositories().properties
                            .setPropertyInt(
                                PrefKey.SelectedAssistantsPosition,
                                0
                            )
                    }
                )
            }
        } else {
            // The query inlines bagId, which is an Int taken from the intent extras. On the first
            // resume the existing selections of the bag are loaded into selectedIds before the
            // views are bound, so bound views show them as checked.
            if (!storedSelectionLoaded) {
                val cursor = Database.query("select assistant from BagAssistants where bag = $bagId")
                if (cursor.moveToFirst()) {
                    do {
                        // Each row's single column is one selected id; a repeated id collapses in
                        // the set.
                        selectedIds.add(cursor.getInt(0))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }

            // Edit mode: done writes the whole current selection to the bag and closes the host
            // activity; nothing is kept in stored properties here.
            view!!.findViewById<FloatingActionButton>(R.id.assistantDone).setOnClickListener {
                Database.getRepositories().bags.setBagAssistants(bagId, selectedIds)
                activity?.finish()
            }
        }

        // Example: {45, 12} minus the people ids leaves {12}, so done is enabled; {45, 46} leaves
        // nothing, so it is disabled.
        view!!.findViewById<FloatingActionButton>(R.id.assistantDone).isEnabled = selectedIds.minus(
            peopleIds
        ).isNotEmpty()
        // Set after both branches, so the loads above run on the first resume only.
        storedSelectionLoaded = true
        // Starts at the top; scrollRunnable restores a stored offset later.
        view!!.findViewById<ScrollView>(R.id.assistantScrollView).fullScroll(View.FOCUS_UP)

        // people
        if (view!!.findViewById<LinearLayout>(R.id.assistantGroups).findViewById<View>(R.id.assistant_group_people) == null) {
            addGroupHeader(R.string.assistant_group_people)
            view!!.findViewById<LinearLayout>(R.id.assistantGroups).addView(
                layoutInflater.inflate(
                    R.layout.assistant_group_people,
                    view!!.findViewById(R.id.assistantGroups),
                    false
                )
            )
        }

        // essentials
        if (view!!.findViewById<LinearLayout>(R.id.assistantGroups).findViewById<View>(R.id.assistant_group_essentials) == null) {
            addGroupHeader(R.string.assistant_group_essentials)
            view!!.findViewById<LinearLayout>(R.id.assistantGroups).addView(
                layoutInflater.inflate(
                    R.layout.assistant_group_essentials,
                    view!!.findViewById(R.id.assistantGroups),
                    false
                )
            )
        }

        // type-of-travel
        if (view!!.findViewById<LinearLayout>(R.id.assistantGroups).findViewById<View>(R.id.assistant_group_type_of_travel) == null) {
            addGroupHeader(R.string.assistant_group_type_of_travel)
            view!!.findViewById<LinearLayout>(R.id.assistantGroups).addView(
                layoutInflater.inflate(
                    R.layout.assistant_group_type_of_travel,
                    view!!.findViewById(R.id.assistantGroups),
                    false
                )
            )
        }

        // transport
        if (view!!.findViewById<LinearLayout>(R.id.assistantGroups).findViewById<View>(R.id.assistant_group_transport) == null) {
            addGroupHeader(R.string.assistant_group_transport)
            view!!.findViewById<LinearLayout>(R.id.assistantGroups).addView(
                layoutInflater.inflate(
                    R.layout.assistant_group_transport,
                    view!!.findViewById(R.id.assistantGroups),
                    false
                )
            )
        }

        bindAssistantView(
            1,
            view!!.findViewById(R.id.assistant_hygiene),
            R.mipmap.ic_assistant_hygiene,
            R.mipmap.ic_assistant_hygiene_checked,
            false
        )
        bindAssistantView(
            2,
            view!!.findViewById(R.id.assistant_documents),
            R.mipmap.ic_assistant_documents,
            R.mipmap.ic_assistant_documents_checked,
            false
        )
        bindAssistantView(
            3,
            view!!.findViewById(R.id.assistant_first_aid),
            R.mipmap.ic_assistant_first_aid,
            R.mipmap.ic_assistant_first_aid_checked,
            false
        )

        bindAssistantView(
            8,
            view!!.findViewById(R.id.assistant_business),
            R.mipmap.ic_assistant_business,
            R.mipmap.ic_assistant_business_checked,
            false
        )
        bindAssistantView(
            6,
            view!!.findViewById(R.id.assistant_sightseeing),
            R.mipmap.ic_assistant_sightseeing,
            R.mipmap.ic_assistant_sightseeing_checked,
            false
        )
        bindAssistantView(
            5,
            view!!.findViewById(R.id.assistant_abroad),
            R.mipmap.ic_assistant_abroad,
            R.mipmap.ic_assistant_abroad_checked,
            false
        )
        bindAssistantView(
            16,
            view!!.findViewById(R.id.assistant_beach),
            R.mipmap.ic_assistant_beach,
            R.mipmap.ic_assistant_beach_checked,
            false
        )
        bindAssistantView(
            17,
            view!!.findViewById(R.id.assistant_high_mountains),
            R.mipmap.ic_assistant_high_mountains,
            R.mipmap.ic_assistant_high_mountains_checked,
            false
        )
        bindAssistantView(
            19,
            view!!.findViewById(R.id.assistant_tropics),
            R.mipmap.ic_assistant_tropics,
            R.mipmap.ic_assistant_tropics_checked,
            false
        )
        // Ids 45 to 50 make up peopleIds; a selection of only these keeps done disabled.
        bindAssistantView(
            45,
            view!!.findViewById(R.id.assistant_male),
            R.mipmap.ic_assistant_male,
            R.mipmap.ic_assistant_male_checked,
            false
        )
        bindAssistantView(
            48,
            view!!.findViewById(R.id.assistant_infants),
            R.mipmap.ic_assistant_infants,
            R.mipmap.ic_assistant_infants_checked,
            false
        )
        bindAssistantView(
            46,
            view!!.findViewById(R.id.assistant_female),
            R.mipmap.ic_assistant_female,
            R.mipmap.ic_assistant_female_checked,
            false
        )
        bindAssistantView(
            47,
            view!!.findViewById(R.id.assistant_child),
            R.mipmap.ic_assistant_child,
            R.mipmap.ic_assistant_child_checked,
            false
        )
        bindAssistantView(
            49,
            view!!.findViewById(R.id.assistant_dog),
            R.mipmap.ic_assistant_dog,
            R.mipmap.ic_assistant_dog_checked,
            false
        )
        bindAssistantView(
            50,
            view!!.findViewById(R.id.assistant_cat),
            R.mipmap.ic_assistant_cat,
            R.mipmap.ic_assistant_cat_checked,
            false
        )
        bindAssistantView(
            10,
            view!!.findViewById(R.id.assistant_car),
            R.mipmap.ic_assistant_car,
            R.mipmap.ic_assistant_car_checked,
            false
        )
        bindAssistantView(
            11,
            view!!.findViewById(R.id.assistant_public_transport),
            R.mipmap.ic_assistant_public_transport,
            R.mipmap.ic_assistant_public_transport_checked,
            false
        )
        bindAssistantView(
            9,
            view!!.findViewById(R.id.assistant_plane),
            R.mipmap.ic_assistant_plane,
            R.mipmap.ic_assistant_plane_checked,
            false
        )

        // The late groups are bound 700 ms later and the scroll restore 750 ms later, so scrolling
        // happens once those groups exist. Each resume posts both again.
        handler.postDelayed(bindGroupsRunnable, 700)
        handler.postDelayed(scrollRunnable, 750)
    }

    /**
     * Label for each id bound with namesBag, filled by bindAssistantView and read only by
     * getFirstSelectedName.
     */
    private val assistantNames = HashMap<Int, String>()
    /**
     * Shared by all tiles. The tag's checked flag, not selectedIds, decides the direction; both
     * are changed together so they stay in step.
     */
    private val clickListener = View.OnClickListener {
        val assistantView = (it.getTag(R.string.title_assistant) as AssistantView)
        if (assistantView.checked) {
            assistantView.deselect(requireContext(), it as TextView)
            selectedIds.remove(assistantView.id)
        } else {
            assistantView.select(requireContext(), it as TextView)
            selectedIds.add(assistantView.id)
        }

        // Recomputed after every toggle with the same rule as in onResume.
        view!!.findViewById<FloatingActionButton>(R.id.assistantDone).isEnabled = selectedIds.minus(
            peopleIds
        ).isNotEmpty()
    }

    /**
     * Drops the pending runnables so they do not run while paused. If the pause comes before 700
     * ms, the late groups are added on the next resume instead.
     */
    override fun onPause() {
        handler.removeCallbacks(scrollRunnable)
        handler.removeCallbacks(bindGroupsRunnable)

        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only the new-bag selection is saved: ids joined by commas, so an empty set gives empty
        // text, plus the scroll offset. onCreate and the first onResume read them back; an edited
        // bag's selection is not stored here.
        if (bagId == 0) {
            Database.getRepositories().properties.setPropertyText(
                PrefKey.SelectedAssistants,
                selectedIds.joinToString(",")
            )
            val scrollView = view!!.findViewById<ScrollView>(R.id.assistantScrollView)
            // Updating the field too lets a scrollRunnable of this same instance use the latest
            // offset.
            scrollPosition = scrollView.scrollY

            Database.getRepositories().properties.setPropertyInt(
                PrefKey.SelectedAssistantsPosition,
                view!!.findViewById<ScrollView>(R.id.assistantScrollView).scrollY
            )
        }
    }

    /**
     * Picks the first id in selectedIds' iteration order that has a label, which may not be the
     * first one clicked, and asks uniqueBagName for a name based on it. With no named activity
     * selected the result is empty text.
     */
    private fun getFirstSelectedName(): String {
        // The inner fallback to empty text is not reached for the chosen id, because firstOrNull
        // picks only ids whose label is non-null.
        return selectedIds.firstOrNull { assistantNames[it] != null }?.let { id ->
            Database.getRepositories().getBagQueries().uniqueBagName(
                assistantNames[id] ?: ""
            )
        } ?: ""
    }
}
