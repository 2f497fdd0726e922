/*
 * Turns the set of assistant item ids a user picked into extra item ids for one bag, in two passes
 * that share a single HashSet. The first pass reads only the picked ids and adds fixed ids for
 * each rule that matches. That batch goes to addItemsToBag, the set is cleared, and the second
 * pass adds ids that also depend on what bag queries report. The order matters because the second
 * pass asks the bag rather than the picked set, so it runs after the first batch has been written.
 * Rules only ever add ids and none removes one, so each batch is the union of every rule that
 * fires.
 */
package prirodor.solutions.epack.database

/**
 * A stateless singleton: the working set is a local of each collectRelatedItems call and the rules
 * are hard-coded tests. The same picked set therefore always yields the same first batch, while
 * the second batch also varies with the bag's contents.
 */
object AssistantItemRules {
    /**
     * Adds to the bag the items implied by the picked assistant items, then the items
     * that depend on what the bag already holds.
     */
    @JvmStatic
    fun collectRelatedItems(bagId: Int, pickedAssistantItems: Set<Int>) {

        // One set holds a batch at a time, so an id that several rules add is sent once. For picks
        // {10, 22, 48}, both the pick 22 rule and the 47-or-48 rule under pick 10 add 621, and it
        // appears once. 200 is only an initial capacity, and the set grows if more ids are added.
        val relatedItems = HashSet<Int>(200)
        // Fills the set from the picked ids alone. An empty picked set matches no rule and leaves
        // the set empty.
        collectStagedItems(relatedItems, pickedAssistantItems)

        // Writes the first batch before the second pass runs, which matters for rules keyed on bag
        // contents. With picks {5, 12, 48}, the first pass adds 37 (pick 48 plus pick 5). The
        // second pass, seeing pick 12, then asks whether the bag holds 37 and adds 267. In the
        // other order, that query would run before 37 had been sent to the bag.
        Database.getCreator().getBagCreator().addItemsToBag(bagId, relatedItems)
        // Clearing keeps the second call to addItemsToBag limited to ids found by the dependent
        // pass, instead of resending the first batch along with them.
        relatedItems.clear()

        // Reuses the emptied set; its ids now come from both the picked set and queries on bagId.
        collectDependentItems(relatedItems, bagId, pickedAssistantItems)

        // Sends the second batch; this call is made even when no dependent rule fired and the set
        // is empty.
        Database.getCreator().getBagCreator().addItemsToBag(bagId, relatedItems)
    }

    /**
     * Runs a fixed table of rules, each an if block that adds constant ids when its test on the
     * picked ids holds. Most blocks sit under a gate on one or two picks (10, 47 or 48, 47, 48, 43
     * or 44, 44, 45 or 46, 46, 45, 42, 13 or 15, 13, 43, 12), with inner tests on other picks. The
     * last blocks pair two OR groups with AND. No block reads or removes from relatedItems, so the
     * blocks could run in any order with the same result.
     */
    private fun collectStagedItems(
        relatedItems: HashSet<Int>,
        pickedAssistantItems: Set<Int>
    ) {
        // Each flag is one lookup, done up front so the many tests below read plain booleans. Only
        // these ids are ever examined, so picks such as 4, 7 or 18, or anything below 1 or above
        // 50, never change the result.
        val containsItem1 = pickedAssistantItems.contains(1)
        val containsItem2 = pickedAssistantItems.contains(2)
        val containsItem3 = pickedAssistantItems.contains(3)
        val containsItem5 = pickedAssistantItems.contains(5)
        val containsItem6 = pickedAssistantItems.contains(6)
        val containsItem8 = pickedAssistantItems.contains(8)
        val containsItem9 = pickedAssistantItems.contains(9)
        val containsItem10 = pickedAssistantItems.contains(10)
        val containsItem11 = pickedAssistantItems.contains(11)
        val containsItem12 = pickedAssistantItems.contains(12)
        val containsItem13 = pickedAssistantItems.contains(13)
        val containsItem14 = pickedAssistantItems.contains(14)
        val containsItem15 = pickedAssistantItems.contains(15)
        val containsItem16 = pickedAssistantItems.contains(16)
        val containsItem17 = pickedAssistantItems.contains(17)
        val containsItem19 = pickedAssistantItems.contains(19)
        val containsItem20 = pickedAssistantItems.contains(20)
        val containsItem21 = pickedAssistantItems.contains(21)
        val containsItem22 = pickedAssistantItems.contains(22)
        val containsItem23 = pickedAssistantItems.contains(23)
        val containsItem24 = pickedAssistantItems.contains(24)
        val containsItem25 = pickedAssistantItems.contains(25)
        val containsItem26 = pickedAssistantItems.contains(26)
        val containsItem27 = pickedAssistantItems.contains(27)
        val containsItem28 = pickedAssistantItems.contains(28)
        val containsItem29 = pickedAssistantItems.contains(29)
        val containsItem30 = pickedAssistantItems.contains(30)
        val containsItem31 = pickedAssistantItems.contains(31)
        val containsItem32 = pickedAssistantItems.contains(32)
        val containsItem33 = pickedAssistantItems.contains(33)
        val containsItem34 = pickedAssistantItems.contains(34)
        val containsItem35 = pickedAssistantItems.contains(35)
        val containsItem36 = pickedAssistantItems.contains(36)
        val containsItem37 = pickedAssistantItems.contains(37)
        val containsItem38 = pickedAssistantItems.contains(38)
        val containsItem39 = pickedAssistantItems.contains(39)
        val containsItem40 = pickedAssistantItems.contains(40)
        val containsItem41 = pickedAssistantItems.contains(41)
        val containsItem42 = pickedAssistantItems.contains(42)
        val containsItem43 = pickedAssistantItems.contains(43)
        val containsItem44 = pickedAssistantItems.contains(44)
        val containsItem45 = pickedAssistantItems.contains(45)
        val containsItem46 = pickedAssistantItems.contains(46)
        val containsItem47 = pickedAssistantItems.contains(47)
        val containsItem48 = pickedAssistantItems.contains(48)

        // Picks 49 and 50 act as modifiers: they are read only together with 10, with 13, or with
        // the 5/9/11/13/14 group in the last two rules.
        val containsItem49 = pickedAssistantItems.contains(49)
        val containsItem50 = pickedAssistantItems.contains(50)

        // Rules for pick 10, whose inner tests mostly pair 10 with one other pick; several reach
        // the same id, which the set stores once. For picks {10, 49, 50}, 49 adds 635 and 634 and
        // 50 adds 634 again, so the batch holds just 634 and 635.
        if (containsItem10) {
            if (containsItem47 || containsItem48) {
                relatedItems.add(41)
                relatedItems.add(52)
            }
            if (containsItem22) {
                relatedItems.add(13)
                relatedItems.add(22)
                relatedItems.add(243)
                relatedItems.add(621)
            }
            if (containsItem16) {
                relatedItems.add(608)
                relatedItems.add(589)
                relatedItems.add(593)
                relatedItems.add(605)
            }
            // Repeats the 47-or-48 test above for another id; both tests read the same flags and
            // so always agree.
            if (containsItem47 || containsItem48) {
                relatedItems.add(621)
            }
            if (containsItem25) {
                relatedItems.add(270)
            }

            if (containsItem49) {
                relatedItems.add(635)
                relatedItems.add(634)
            }

            if (containsItem50) {
                relatedItems.add(634)
            }
        }

        // Rules that need pick 47 or 48; without either, nothing in this block fires. Many inner
        // tests are long OR chains over overlapping pick groups, so one broad pick such as 5
        // triggers most of them at once. Picks like 1, 16, 20 or 21 have their own narrower tests.
        if (containsItem47 || containsItem48) {
            // Pick 3 is read only here and in the check below; with 47 or 48, pick 3 alone is
            // enough to add this whole list.
            if (containsItem3 || containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10
                || containsItem11 || containsItem13 || containsItem14 || containsItem15 || containsItem17
                || containsItem19 || containsItem24
            ) {
                relatedItems.add(423)
                relatedItems.add(63)
                relatedItems.add(66)
                relatedItems.add(425)
                relatedItems.add(426)
                relatedItems.add(430)
                relatedItems.add(431)
                relatedItems.add(432)
                relatedItems.add(433)
                relatedItems.add(437)
                relatedItems.add(438)
                relatedItems.add(440)
                relatedItems.add(444)
                relatedItems.add(446)
                relatedItems.add(451)
                relatedItems.add(452)
                relatedItems.add(459)
                relatedItems.add(460)
                relatedItems.add(462)
                relatedItems.add(463)
                relatedItems.add(464)
                relatedItems.add(465)
                relatedItems.add(466)
                relatedItems.add(449)
                relatedItems.add(467)

                // Holds back 570 when 3 was picked, but only for this rule; the 47-only block adds
                // 570 again without looking at 3. With picks {3, 5, 47}, this test skips 570 and
                // the later pick 5 test under 47 adds it, so 570 still ends up in the batch. With
                // picks {3, 48}, no other rule adds 570 and it stays out.
                if (!containsItem3) {
                    relatedItems.add(570)
                }
            }

            // Either 16 or 33 is enough here; 166 is also added by the broad group test below, and
            // the set keeps one copy.
            if (containsItem16 || containsItem33) {
                relatedItems.add(78)
                relatedItems.add(156)
                relatedItems.add(62)
                relatedItems.add(166)
                relatedItems.add(649)
            }

            if (containsItem1) {
                relatedItems.add(47)
                relatedItems.add(522)
                relatedItems.add(79)
            }

            // The broadest group under this gate: any of 31 picks adds the same eight ids. Several
            // of them (159, 164, 166, 171, 501) are added again by other rules in this method, and
            // the set keeps one copy of each.
            if (containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10 || containsItem11 ||
                containsItem41 || containsItem42 || containsItem43 || containsItem12 || containsItem13 ||
                containsItem14 || containsItem15 || containsItem17 || containsItem19 || containsItem22 ||
                containsItem23 || containsItem24 || containsItem25 || containsItem26 || containsItem27 ||
                containsItem28 || containsItem29 || containsItem30 || containsItem31 || containsItem32 ||
                containsItem34 || containsItem35 || containsItem36 || containsItem37 ||
                containsItem38
            ) {
                relatedItems.add(159)
                relatedItems.add(164)
                relatedItems.add(166)
                relatedItems.add(171)
                relatedItems.add(501)
                relatedItems.add(154)
                relatedItems.add(155)
                relatedItems.add(157)
            }

            if (containsItem16) {
                relatedItems.add(54)
            }

            // Pick 20 appears in few rules. Under 47 or 48 it adds these six ids, and the pick 48
            // block gives it a further list below.
            if (containsItem20) {
                relatedItems.add(184)
                relatedItems.add(185)
                relatedItems.add(186)
                relatedItems.add(187)
                relatedItems.add(82)
                relatedItems.add(43)
            }

            if (containsItem5 || containsItem43 || containsItem17 || containsItem22 || containsItem24) {
                relatedItems.add(74)
                relatedItems.add(600)
            }

            if (containsItem5 || containsItem6) {
                relatedItems.add(76)
            }

            if (containsItem5 || containsItem9 || containsItem11) {
                relatedItems.add(53)
            }

            if (containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10 || containsItem11 ||
                containsItem13 || containsItem14 || containsItem15 || containsItem17 ||
                containsItem19 || containsItem24
            ) {
                relatedItems.add(554)
                relatedItems.add(45)
                relatedItems.add(48)
                relatedItems.add(55)
                relatedItems.add(56)
                relatedItems.add(57)
            }

            if (containsItem5 || containsItem9) {
                relatedItems.add(227)
            }

            if (containsItem21) {
                relatedItems.add(557)
            }

            if (containsItem5 || containsItem6 || containsItem9 || containsItem10 || containsItem11) {
                relatedItems.add(73)
                relatedItems.add(88)
            }

            if (containsItem5 || containsItem13 || containsItem14 || containsItem15) {
                relatedItems.add(59)
                relatedItems.add(68)
                relatedItems.add(163)
            }

            // These three ids are also in the first list of this block, but that list's test does
            // not include pick 16, so this test gives them to 16.
            if (containsItem16) {
                relatedItems.add(425)
                relatedItems.add(426)
                relatedItems.add(437)
            }

            if (containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10 || containsItem11 ||
                containsItem13 || containsItem15 || containsItem17 || containsItem19 ||
                containsItem40
            ) {
                relatedItems.add(170)
                relatedItems.add(501)
                relatedItems.add(82)
            }

            // 87 is added for nearly every content pick under this gate. The chain leaves out,
            // among others, picks 12, 20, 21 and 41 to 44.
            if (containsItem1 || containsItem5 || containsItem6 || containsItem8 || containsItem9 ||
                containsItem10 || containsItem11 || containsItem13 || containsItem14 || containsItem15 ||
                containsItem16 || containsItem17 || containsItem19 || containsItem22 ||
                containsItem23 || containsItem24 || containsItem25 || containsItem26 || containsItem27 ||
                containsItem28 || containsItem29 || containsItem30 || containsItem31 || containsItem32 ||
                containsItem33 || containsItem34 || containsItem35 || containsItem36 || containsItem37 ||
                containsItem38 || containsItem39 || containsItem40
            ) {
                relatedItems.add(87)
            }

            // Picks 43 and 44 gate their own larger blocks later; here they add only three ids,
            // under 47 or 48.
            if (containsItem44 || containsItem43) {
                relatedItems.add(158)
                relatedItems.add(160)
                relatedItems.add(161)
            }
        }

        // Rules for pick 47, run whether or not 48 is also picked. With both picked, this block
        // and the pick 48 block below both run, and their ids merge in the set.
        if (containsItem47) {
            if (containsItem5 || containsItem6 || containsItem9 || containsItem13 || containsItem14 ||
                containsItem15 || containsItem17 || containsItem24
            ) {
                relatedItems.add(570)
            }

            if (containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10 || containsItem11 ||
                containsItem13 || containsItem14 || containsItem15 || containsItem16 ||
                containsItem17 || containsItem19 || containsItem20 || containsItem21 || containsItem22 ||
                containsItem23 || containsItem24 || containsItem25 || containsItem26 || containsItem27 ||
                containsItem28 || containsItem29 || containsItem30 || containsItem31 || containsItem32 ||
                containsItem33 || containsItem34 || containsItem35 || containsItem36 || containsItem37 ||
                containsItem38 || containsItem39 || containsItem40
            ) {
                relatedItems.add(43)
            }

            // Pick 16 under 47 is the only way these two ids are added in this method.
            if (containsItem16) {
                relatedItems.add(256)
                relatedItems.add(287)
            }

            if (containsItem39) {
                relatedItems.add(159)
                relatedItems.add(164)
                relatedItems.add(171)
                relatedItems.add(501)
                relatedItems.add(154)
                relatedItems.add(155)
                relatedItems.add(157)
                relatedItems.add(47)
                relatedItems.add(61)
                relatedItems.add(68)
                relatedItems.add(184)
                relatedItems.add(185)
                relatedItems.add(186)
                relatedItems.add(187)
                relatedItems.add(250)
                relatedItems.add(620)
            }

            if (containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10 ||
                containsItem11 || containsItem14 || containsItem15 || containsItem17 || containsItem19 ||
                containsItem22 || containsItem23 || containsItem24 || containsItem25 ||
                containsItem26 || containsItem27 || containsItem28 || containsItem29 || containsItem30 ||
                containsItem31 || containsItem32 || containsItem33 || containsItem34 || containsItem35 ||
                containsItem36 || containsItem37 || containsItem38 || containsItem39
            ) {
                relatedItems.add(620)
            }

            if (containsItem6 || containsItem19) {
                relatedItems.add(511)
            }

            // Adds 17 ids for any of these picks. The next test adds the same 17 for picks 22, 23
            // or 24, so either group alone is enough. Pick 16 gets ten of them plus 48 in the test
            // after that.
            if (containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10 ||
                containsItem11 || containsItem13 || containsItem14 || containsItem15 || containsItem17 ||
                containsItem19
            ) {
                relatedItems.add(61)
                relatedItems.add(67)
                relatedItems.add(83)
                relatedItems.add(84)
                relatedItems.add(85)
                relatedItems.add(86)
                relatedItems.add(158)
                relatedItems.add(159)
                relatedItems.add(160)
                relatedItems.add(161)
                relatedItems.add(164)
                relatedItems.add(166)
                relatedItems.add(169)
                relatedItems.add(171)
                relatedItems.add(259)
                relatedItems.add(501)
                relatedItems.add(629)
            }

            if (containsItem22 || containsItem23 || containsItem24) {
                relatedItems.add(61)
                relatedItems.add(67)
                relatedItems.add(83)
                relatedItems.add(84)
                relatedItems.add(85)
                relatedItems.add(86)
                relatedItems.add(158)
                relatedItems.add(159)
                relatedItems.add(160)
                relatedItems.add(161)
                relatedItems.add(164)
                relatedItems.add(166)
                relatedItems.add(169)
                relatedItems.add(171)
                relatedItems.add(259)
                relatedItems.add(501)
                relatedItems.add(629)
            }

            if (containsItem16) {
                relatedItems.add(61)
                relatedItems.add(158)
                relatedItems.add(159)
                relatedItems.add(160)
                relatedItems.add(164)
                relatedItems.add(166)
                relatedItems.add(169)
                relatedItems.add(171)
                relatedItems.add(259)
                relatedItems.add(629)
                relatedItems.add(48)
            }
        }

        // Rules for pick 48; like the pick 47 block it runs on its own, so picking both can add
        // ids from each.
        if (containsItem48) {
            if (containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10 || containsItem11 ||
                containsItem13 || containsItem14 || containsItem15 || containsItem17 || containsItem19 ||
                containsItem22 || containsItem23 || containsItem24 || containsItem25 || containsItem26 ||
                containsItem27 || containsItem28 || containsItem29 || containsItem30 || containsItem31 ||
                containsItem32 || containsItem33 || containsItem34 || containsItem35 || containsItem36 ||
                containsItem37 || containsItem38 || containsItem39
            ) {
                relatedItems.add(37)
            }

            // Differs from the test above only by including 21 and leaving out 33. Picks {48, 21}
            // get these twenty ids but not 37. Picks {48, 33} get 37 from the test above and a
            // shorter list from the pick 33 test below.
            if (containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10 ||
                containsItem11 || containsItem13 || containsItem14 || containsItem15 || containsItem17 ||
                containsItem19 || containsItem21 || containsItem22 || containsItem23 ||
                containsItem24 || containsItem25 || containsItem26 || containsItem27 || containsItem28 ||
                containsItem29 || containsItem30 || containsItem31 || containsItem32 || containsItem34 ||
                containsItem35 || containsItem36 || containsItem37 || containsItem38 || containsItem39
            ) {
                relatedItems.add(40)
                relatedItems.add(43)
                relatedItems.add(44)
                relatedItems.add(70)
                relatedItems.add(42)
                relatedItems.add(82)
                relatedItems.add(154)
                relatedItems.add(155)
                relatedItems.add(157)
                relatedItems.add(158)
                relatedItems.add(160)
                relatedItems.add(161)
                relatedItems.add(169)
                relatedItems.add(476)
                relatedItems.add(61)
                relatedItems.add(88)
                relatedItems.add(83)
                relatedItems.add(86)
                relatedItems.add(629)
                relatedItems.add(48)
            }

            // Leaves out picks 6 and 31 to 33, which get their own lists below. Those lists
            // overlap this one but are not equal: the pick 6 list adds 508 and 170, which this
            // list lacks, and has none of 50, 59, 72 or 522.
            if (containsItem5 || containsItem8 || containsItem9 || containsItem10 || containsItem11 ||
                containsItem41 || containsItem42 || containsItem43 || containsItem12 || containsItem13 ||
                containsItem14 || containsItem15 || containsItem17 || containsItem19 || containsItem22 ||
                containsItem23 || containsItem24 || containsItem25 || containsItem26 || containsItem27 ||
                containsItem28 || containsItem29 || containsItem30 || containsItem34 ||
                containsItem35 || containsItem36 || containsItem37 || containsItem38
            ) {
                relatedItems.add(47)
                relatedItems.add(49)
                relatedItems.add(50)
                relatedItems.add(59)
                relatedItems.add(64)
                relatedItems.add(68)
                relatedItems.add(71)
                relatedItems.add(72)
                relatedItems.add(79)
                relatedItems.add(184)
                relatedItems.add(185)
                relatedItems.add(186)
                relatedItems.add(187)
                relatedItems.add(250)
                relatedItems.add(511)
                relatedItems.add(522)
                relatedItems.add(159)
                relatedItems.add(164)
                relatedItems.add(166)
                relatedItems.add(171)
                relatedItems.add(501)
                relatedItems.add(620)
            }

            if (containsItem20) {
                relatedItems.add(49)
                relatedItems.add(64)
                relatedItems.add(71)
                relatedItems.add(72)
                relatedItems.add(82)
            }

            if (containsItem33) {
                relatedItems.add(43)
                relatedItems.add(476)
                relatedItems.add(61)
            }

            if (containsItem6) {
                relatedItems.add(47)
                relatedItems.add(49)
                relatedItems.add(64)
                relatedItems.add(68)
                relatedItems.add(71)
                relatedItems.add(79)
                relatedItems.add(184)
                relatedItems.add(185)
                relatedItems.add(186)
                relatedItems.add(187)
                relatedItems.add(250)
                relatedItems.add(511)
                relatedItems.add(508)
                relatedItems.add(159)
                relatedItems.add(164)
                relatedItems.add(166)
                relatedItems.add(170)
                relatedItems.add(171)
                relatedItems.add(501)
                relatedItems.add(620)
            }

            if (containsItem31) {
                relatedItems.add(47)
                relatedItems.add(64)
                relatedItems.add(68)
                relatedItems.add(71)
                relatedItems.add(79)
                relatedItems.add(184)
                relatedItems.add(185)
                relatedItems.add(186)
                relatedItems.add(187)
                relatedItems.add(250)
                relatedItems.add(159)
                relatedItems.add(164)
                relatedItems.add(171)
                relatedItems.add(501)
                relatedItems.add(620)
            }

            // Pick 16 is missing from the long tests above, so under 48 it gets this list instead,
            // which also carries 45.
            if (containsItem16) {
                relatedItems.add(40)
                relatedItems.add(43)
                relatedItems.add(70)
                relatedItems.add(154)
                relatedItems.add(155)
                relatedItems.add(157)
                relatedItems.add(158)
                relatedItems.add(160)
                relatedItems.add(476)
                relatedItems.add(61)
                relatedItems.add(629)
                relatedItems.add(48)
                relatedItems.add(45)
            }

            // Under 48, pick 39 gets the same ids it gets under 47, plus 64, 71 and 79 and minus
            // 61.
            if (containsItem39) {
                relatedItems.add(159)
                relatedItems.add(164)
                relatedItems.add(171)
                relatedItems.add(501)
                relatedItems.add(154)
                relatedItems.add(155)
                relatedItems.add(157)
                relatedItems.add(47)
                relatedItems.add(64)
                relatedItems.add(68)
                relatedItems.add(71)
                relatedItems.add(79)
                relatedItems.add(184)
                relatedItems.add(185)
                relatedItems.add(186)
                relatedItems.add(187)
                relatedItems.add(250)
                relatedItems.add(620)
            }

            // 32 and 33 share this list. 33 also gets 43, 476 and 61 from its own test above,
            // while 32 gets 61 only here.
            if (containsItem32 || containsItem33) {
                relatedItems.add(47)
                relatedItems.add(61)
                relatedItems.add(64)
                relatedItems.add(68)
                relatedItems.add(71)
                relatedItems.add(79)
                relatedItems.add(184)
                relatedItems.add(185)
                relatedItems.add(186)
                relatedItems.add(187)
                relatedItems.add(250)
                relatedItems.add(159)
                relatedItems.add(164)
                relatedItems.add(171)
                relatedItems.add(620)
            }
        }

        // Rules shared by 43 and 44. The inner tests list 45, 46 and 47 alongside content picks,
        // so picking 44 with 45 alone is enough for 106 and 91.
        if (containsItem44 || containsItem43) {
            if (containsItem5 || containsItem6 || containsItem8 ||
                containsItem17 || containsItem19 || containsItem22 || containsItem23 ||
                containsItem24 || containsItem25 || containsItem40 || containsItem45 ||
                containsItem46 || containsItem47
            ) {
                relatedItems.add(106)
            }

            if (containsItem5 || containsItem6 || containsItem17 || containsItem22 || containsItem23 || containsItem24 ||
                containsItem25 || containsItem34 || containsItem35 || containsItem9 || containsItem10 || containsItem11 ||
                containsItem45 || containsItem46 || containsItem47
            ) {
                relatedItems.add(91)
            }
        }

        // Rules for 44 only. 91 can come from here or from the shared block above, and the set
        // stores it once.
        if (containsItem44) {
            if (containsItem5 || containsItem6 || containsItem8 ||
                containsItem17 || containsItem22 || containsItem23 || containsItem24 ||
                containsItem25 || containsItem31 || containsItem34 || containsItem35 ||
                containsItem38 || containsItem39 || containsItem40 || containsItem45 ||
                containsItem46 || containsItem47
            ) {
                relatedItems.add(132)
            }

            // Same list as the 132 test except for pick 40, so picks {44, 40} get 132 but not 133.
            if (containsItem5 || containsItem6 || containsItem8 ||
                containsItem17 || containsItem22 || containsItem23 || containsItem24 ||
                containsItem25 || containsItem31 || containsItem34 || containsItem35 ||
                containsItem38 || containsItem39 || containsItem45 || containsItem46 ||
                containsItem47
            ) {
                relatedItems.add(133)
            }

            if (containsItem14 || containsItem17 ||
                containsItem19 || containsItem23 || containsItem24 || containsItem25 ||
                containsItem27 || containsItem28 || containsItem31 || containsItem32 ||
                containsItem34 || containsItem35
            ) {
                relatedItems.add(128)
                relatedItems.add(129)
            }

            if (containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10 || containsItem11 ||
                containsItem16 || containsItem17 || containsItem19 || containsItem20 || containsItem23 ||
                containsItem24 || containsItem25 || containsItem26 || containsItem27 || containsItem28 ||
                containsItem31 || containsItem34 || containsItem35 || containsItem38 || containsItem40 ||
                containsItem45 || containsItem46 || containsItem47
            ) {
                relatedItems.add(142)
                relatedItems.add(201)
            }

            if (containsItem17 || containsItem22 || containsItem24) {
                relatedItems.add(143)
            }

            if (containsItem5 || containsItem6 || containsItem8 || containsItem13 ||
                containsItem14 || containsItem15 || containsItem16 || containsItem17 || containsItem19 || containsItem23 ||
                containsItem24 || containsItem38
            ) {
                relatedItems.add(494)
            }

            // Only under 44 does pick 10 add 414, 625 and 624; no other rule in this method adds
            // them.
            if (containsItem10) {
                relatedItems.add(414)
                relatedItems.add(625)
                relatedItems.add(624)
            }

            if (containsItem47 || containsItem48) {
                relatedItems.add(167)
                relatedItems.add(168)
                relatedItems.add(500)
                relatedItems.add(65)
                relatedItems.add(164)
                relatedItems.add(171)
                relatedItems.add(501)
                relatedItems.add(154)
                relatedItems.add(155)
                relatedItems.add(157)
            }

            if (containsItem17) {
                relatedItems.add(298)
            }

            // One of the few tests that need two picks together: 17 and 28 must both be picked,
            // under 44.
            if (containsItem17 && containsItem28) {
                relatedItems.add(293)
                relatedItems.add(294)
                relatedItems.add(295)
            }

            if (containsItem5 || containsItem6 || containsItem17 || containsItem22 || containsItem23 ||
                containsItem24 || containsItem25 || containsItem34 || containsItem35 || containsItem45 ||
                containsItem46 || containsItem47
            ) {
                relatedItems.add(91)
                relatedItems.add(115)
                relatedItems.add(116)
            }
        }

        // Rules shared by 45 and 46; the 46-only and 45-only blocks follow. Many inner tests
        // mention 43 and 44, so picks such as {45, 44} fire rules here as well as in the 44 block.
        if (containsItem46 || containsItem45) {
            if (containsItem1 || containsItem5 || containsItem8 ||
                containsItem13 || containsItem32 || containsItem33
            ) {
                relatedItems.add(525)
            }

            if (containsItem6 || containsItem41 || containsItem42 || containsItem16 ||
                containsItem19
            ) {
                relatedItems.add(118)
            }

            if (containsItem6 || containsItem8 || containsItem41 || containsItem43 || containsItem44 || containsItem12 ||
                containsItem13 || containsItem15 || containsItem17 || containsItem19
            ) {
                relatedItems.add(92)
                relatedItems.add(101)
            }

            if (containsItem42 || containsItem31 || containsItem39) {
                relatedItems.add(93)
            }

            if (containsItem6 || containsItem5 || containsItem9 || containsItem10 || containsItem11 || containsItem43 ||
                containsItem44 || containsItem12 || containsItem13 || containsItem14 || containsItem15 ||
                containsItem17
            ) {
                relatedItems.add(97)
            }

            if (containsItem6 || containsItem5 || containsItem9 || containsItem10 || containsItem11 || containsItem41 ||
                containsItem43 || containsItem44 || containsItem12 || containsItem13 || containsItem15 ||
                containsItem14 || containsItem17 || containsItem19 || containsItem22 || containsItem24 ||
                containsItem39
            ) {
                relatedItems.add(102)
                relatedItems.add(103)
            }

            if (containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10 ||
                containsItem11 || containsItem41 || containsItem42 || containsItem43 || containsItem44 ||
                containsItem12 || containsItem13 || containsItem14 || containsItem15 || containsItem17 ||
                containsItem19 || containsItem22 || containsItem23 || containsItem24 || containsItem25 ||
                containsItem27 || containsItem28 || containsItem31 || containsItem32 || containsItem34 ||
                containsItem35 || containsItem36 || containsItem37
            ) {
                relatedItems.add(120)
            }

            if (containsItem43 || containsItem44 || containsItem12 || containsItem14 || containsItem15 ||
                containsItem17 || containsItem24
            ) {
                relatedItems.add(125)
            }

            if (containsItem5 || containsItem6 || containsItem8 || containsItem9 || containsItem10 ||
                containsItem11 || containsItem41 || containsItem42 || containsItem43 || containsItem44 ||
                containsItem12 || containsItem13 || containsItem14 || containsItem15 || containsItem16 ||
                containsItem17 || containsItem19 || containsItem22 || containsItem23 || containsItem24 ||
                containsItem25 || containsItem26 || containsItem27 || containsItem28 || containsItem30 ||
                containsItem31 || containsItem32 || containsItem34 || containsItem35 || containsItem36 ||
                containsItem37 || containsItem39
            ) {
                relatedItems.add(127)
            }

            if (containsItem5 || containsItem6 || containsItem8 || containsItem41 || containsItem42 ||
                containsItem43 || containsItem44 || containsItem12 || containsItem13 || containsItem14 ||
                containsItem15 || containsItem17 || containsItem19 ||
                containsItem24 || containsItem27 || containsItem34 || containsItem35
            ) {
                relatedItems.add(136)
            }

            // 172 comes only from picks 26, 27, 29 or 30 together with 45 or 46.
            if (containsItem26 || containsItem27 ||
                containsItem29 || containsItem30
            ) {
                relatedItems.add(172)
            }

            if (containsItem43 || containsItem44 || containsItem12) {
                relatedItems.add(235)
            }

            if (containsItem5 || containsItem6 || containsItem9 || containsItem10 || containsItem11 ||
                containsItem43 || containsItem13 || containsItem14 || containsItem15 || containsItem17 ||
                containsItem22 || containsItem31 || containsItem32
            ) {
                relatedItems.add(491)
            }

            if (containsItem1 || containsItem5 || containsItem8 ||
                containsItem13 || containsItem14 || containsItem15 || containsItem24
            ) {
                relatedItems.add(524)
            }

            // Pick 38 is left out of the tests for 93, 97, 102, 120 and 127 above, so it receives
            // those ids here in one step.
            if (containsItem38) {
                relatedItems.add(97)
                relatedItems.add(102)
                relatedItems.add(120)
                relatedItems.add(93)
                relatedItems.add(127)
            }
        }

        // Rules for 46 only. 528 fires for almost any content pick, while most other tests here
        // name a small set.
        if (containsItem46) {
            if (containsItem1 || containsItem5 || containsItem6 || containsItem8 || containsItem9 ||
                containsItem10 || containsItem11 || containsItem13 || containsItem14 || containsItem15 ||
                containsItem16 || containsItem17 || containsItem19 || containsItem22 ||
                containsItem23 || containsItem24 || containsItem25 || containsItem26 ||
                containsItem27 || containsItem28 || containsItem29 || containsItem30 ||
                containsItem31 || containsItem32 || containsItem33 || containsItem34 ||
                containsItem35 || containsItem36 || containsItem37 || containsItem38 ||
                containsItem39 || containsItem40
            ) {
                relatedItems.add(528)
            }

            if (containsItem31 || containsItem32 || containsItem25 || containsItem34 || containsItem35 ||
                containsItem28 || containsItem22 || containsItem23 || containsItem24
            ) {
                relatedItems.add(121)
            }

            if (containsItem6 || containsItem8 || containsItem41 || containsItem42 || containsItem43 || containsItem16) {
                relatedItems.add(95)
                relatedItems.add(109)
            }

            if (containsItem5 || containsItem6 || containsItem42 || containsItem13 || containsItem14 ||
                containsItem15 || containsItem16 || containsItem17 || containsItem19 ||
                containsItem22 || containsItem23 || containsItem24 || containsItem25 || containsItem26 ||
                containsItem27 || containsItem28 || containsItem29 || containsItem29 || containsItem30 ||
                containsItem31 || containsItem32 || containsItem33 || containsItem34 ||
                containsItem35 || containsItem36
            ) {
                relatedItems.add(630)
            }

            if (containsItem13 || containsItem32 || containsItem33) {
                relatedItems.add(535)
            }

            // Adds the run 188 through 201 for any of five picks; 201 can also come from the 44
            // rule that adds 142.
            if (containsItem5 || containsItem8 || containsItem13 || containsItem15 || containsItem40) {

                relatedItems.add(189)
                relatedItems.add(190)
                relatedItems.add(191)
                relatedItems.add(192)
                relatedItems.add(193)
                relatedItems.add(194)
                relatedItems.add(195)
                relatedItems.add(196)
                relatedItems.add(197)
                relatedItems.add(198)
                relatedItems.add(199)
                relatedItems.add(200)
                relatedItems.add(201)
                relatedItems.add(188)
            }

            if (containsItem1 || containsItem5 ||
                containsItem8 || containsItem13 || containsItem15
            ) {
                relatedItems.add(449)
                relatedItems.add(512)
                relatedItems.add(513)
                relatedItems.add(516)
                relatedItems.add(522)
            }

            // This test lists 47 and 48 next to content picks, so under 46 either of them alone
            // adds 529.
            if (containsItem1 || containsItem5 || containsItem6 ||
                containsItem8 || containsItem48 || containsItem47 || containsItem9 || containsItem10 ||
                containsItem11 || containsItem13 || containsItem14 || containsItem15 || containsItem17 ||
                containsItem19 || containsItem39
            ) {
                relatedItems.add(529)
            }

            if (containsItem47) {
                relatedItems.add(519)
            }

            if (containsItem5 || containsItem6 || containsItem8 || containsItem13 || containsItem14 ||
                containsItem15 || containsItem17 || containsItem19 || containsItem22 ||
                containsItem23 || containsItem24 || containsItem33 || containsItem34 || containsItem35
            ) {
                relatedItems.add(523)
                relatedItems.add(536)
            }

            if (containsItem43 || containsItem44 || containsItem8 || containsItem40) {
                relatedItems.add(110)
            }

            if (containsItem1 || containsItem13 ||
                containsItem14 || containsItem15
            ) {
                relatedItems.add(428)
            }

            if (containsItem1 || containsItem5 || containsItem8 || containsItem13 ||
                containsItem14 || containsItem15 || containsItem24 || containsItem32 || containsItem33
            ) {
                relatedItems.add(515)
            }

            // 449 and 506 are also added by other rules under 46 (the test for 1, 5, 8, 13 or 15,
            // and the one for 32 or 33). These overlaps collapse in the set.
            if (containsItem5 || containsItem6 || containsItem13 || containsItem14 ||
                containsItem17 || containsItem24 || containsItem1 || containsItem15
            ) {
                relatedItems.add(521)
                relatedItems.add(514)
                relatedItems.add(506)
                relatedItems.add(540)
                relatedItems.add(541)
                relatedItems.add(449)
                relatedItems.add(520)
            }

            if (containsItem42 || containsItem16) {
                relatedItems.add(124)
            }

            if (containsItem8) {
                relatedItems.add(497)
                relatedItems.add(96)
            }

            if (containsItem8 || containsItem40 || containsItem13) {
                relatedItems.add(599)
            }

            if (containsItem32 || containsItem33) {
                relatedItems.add(506)
            }
        }

        // Rules for 45 only. Here 497 and 96 come from 8 or 40, while under 46 they need 8. 120
        // may also come from the shared 45-or-46 block.
        if (containsItem45) {
            if (containsItem8 || containsItem40) {
                relatedItems.add(134)
                relatedItems.add(122)
                relatedItems.add(497)
                relatedItems.add(96)
                relatedItems.add(123)
                relatedItems.add(120)
            }

            if (containsItem1 || containsItem5 || containsItem8 || containsItem13 || containsItem15) {
                relatedItems.add(515)
            }

            if (containsItem13 || containsItem14 || containsItem15 || containsItem17 || containsItem24) {
                relatedItems.add(458)
            }

            if (containsItem37) {
                relatedItems.add(97)
                relatedItems.add(102)
            }

            if (containsItem6 || containsItem41 || containsItem43 ||
                containsItem42 || containsItem13 || containsItem14 || containsItem15 || containsItem16 ||
                containsItem17 || containsItem19 || containsItem24
            ) {
                relatedItems.add(107)
            }
        }

        if (containsItem42) {
            if (containsItem46) {
                if (containsItem16) {
                    relatedItems.add(124)
                }
            }

            if (containsItem6 || containsItem16 || containsItem17 || containsItem19 ||
                containsItem22 || containsItem23 || containsItem24 || containsItem25 ||
                containsItem26 || containsItem27 || containsItem28 || containsItem29 || containsItem30 ||
                containsItem31 || containsItem32 || containsItem33 ||
                containsItem36 || containsItem37 || containsItem38 || containsItem39
            ) {
                relatedItems.add(476)
            }

            // 42 is one of the picks listed, and this block is entered only when 42 is picked, so
            // this test always passes here. Every pick set containing 42 gets 527.
            if (containsItem1 || containsItem5 || containsItem6 || containsItem8 ||
                containsItem9 || containsItem10 || containsItem11 || containsItem41 || containsItem42 ||
                containsItem16 || containsItem17 || containsItem19 || containsItem22 || containsItem23 ||
                containsItem24 || containsItem25 || containsItem26 || containsItem27 || containsItem28 ||
                containsItem29 || containsItem30 || containsItem31 || containsItem36 || containsItem37 ||
                containsItem38 || containsItem39
            ) {
                relatedItems.add(527)
            }

            if (containsItem47 || containsItem48) {
                relatedItems.add(527)
            }
        }

        // Picks 13 and 15 share these rules. The ids depend on 47 or 48, and 81 and 80 need 48
        // itself.
        if (containsItem13 || containsItem15) {
            if (containsItem47 || containsItem48) {
                relatedItems.add(38)
                relatedItems.add(46)
                relatedItems.add(51)
            }

            if (containsItem48) {
                relatedItems.add(81)
                relatedItems.add(80)
            }
        }

        // For 13, picks 49 and 50 each add their own id, so picking both adds 578 and 579.
        if (containsItem13) {
            if (containsItem49) {
                relatedItems.add(578)
            }

            if (containsItem50) {
                relatedItems.add(579)
            }
        }


        // Rules for 43 alone.
        if (containsItem43) {
            if (containsItem6 || containsItem8 || containsItem9 || containsItem10 || containsItem11 || containsItem13 ||
                containsItem14 || containsItem15 || containsItem16 ||
                containsItem17 || containsItem19 || containsItem22 ||
                containsItem23 || containsItem24 || containsItem25 || containsItem26 ||
                containsItem27 || containsItem28 || containsItem29 || containsItem31 ||
                containsItem36 || containsItem37 || containsItem38 || containsItem39
            ) {
                relatedItems.add(93)
            }

            if (containsItem17 ||
                containsItem22 ||
                containsItem23 ||
                containsItem24 ||
                containsItem25
            ) {
                relatedItems.add(135)
            }

            // 45, 46 and 47 count here like content picks, so 43 with any one of them is enough
            // for 150 and 151.
            if (containsItem6 || containsItem45 || containsItem46 ||
                containsItem47 || containsItem9 || containsItem10 || containsItem11 || containsItem13 ||
                containsItem14 || containsItem15 || containsItem16 || containsItem17 ||
                containsItem19 || containsItem22 || containsItem23 || containsItem24 || containsItem25 ||
                containsItem26 || containsItem27 || containsItem28 || containsItem29 ||
                containsItem30 || containsItem31 || containsItem32 || containsItem33 || containsItem34 ||
                containsItem35 || containsItem36 || containsItem37 || containsItem38 || containsItem39 ||
                containsItem40
            ) {
                relatedItems.add(150)
                relatedItems.add(151)
            }
        }

        // Rules for 12. The four tests after the first also list 45 to 48 alongside content picks.
        // So 12 with 47 alone reaches 607, 611, 138, 152, 137, 139 and 629, besides the first
        // list.
        if (containsItem12) {
            if (containsItem47 || containsItem48) {
                relatedItems.add(499)
                relatedItems.add(75)
                relatedItems.add(162)
                relatedItems.add(77)
            }

            if (containsItem6 || containsItem8 || containsItem45 || containsItem46 ||
                containsItem48 || containsItem47 || containsItem9 || containsItem10 || containsItem11
                || containsItem13 || containsItem14 || containsItem15 || containsItem16 || containsItem17 ||
                containsItem19 || containsItem22 || containsItem23 || containsItem24 ||
                containsItem25 || containsItem28 || containsItem29 ||
                containsItem32 || containsItem33 || containsItem34 || containsItem35 ||
                containsItem38 || containsItem39 || containsItem40
            ) {
                relatedItems.add(607)
                relatedItems.add(611)
            }

            if (containsItem6 || containsItem8 || containsItem45 || containsItem46 ||
                containsItem48 || containsItem47 || containsItem9 || containsItem10 || containsItem11 ||
                containsItem41 || containsItem42 || containsItem13 || containsItem14 || containsItem15 ||
                containsItem16 || containsItem17 || containsItem19 || containsItem22 ||
                containsItem23 || containsItem24 || containsItem25 || containsItem26 || containsItem27 ||
                containsItem28 || containsItem29 || containsItem30 || containsItem31 ||
                containsItem32 || containsItem33 || containsItem34 || containsItem35 || containsItem36 ||
                containsItem37 || containsItem38 || containsItem39 ||
                containsItem40
            ) {
                relatedItems.add(138)
                relatedItems.add(152)
            }

            if (containsItem48 || containsItem47 || containsItem17 || containsItem19 ||
                containsItem22 || containsItem23 || containsItem24 || containsItem25 || containsItem26 ||
                containsItem27 || containsItem28 || containsItem29 || containsItem30 ||
                containsItem31 || containsItem34 || containsItem35 || containsItem36 ||
                containsItem37 || containsItem38 || containsItem39
            ) {
                relatedItems.add(137)
                relatedItems.add(139)
            }

            // The only rule in this method that reads pick 2.
            if (containsItem2 || containsItem6 || containsItem45 || containsItem46 ||
                containsItem48 || containsItem47 || containsItem10 || containsItem11
                || containsItem14 || containsItem16 || containsItem17 || containsItem19 || containsItem22 ||
                containsItem23 || containsItem24 || containsItem25 || containsItem26 ||
                containsItem27 || containsItem28 || containsItem29 || containsItem30 ||
                containsItem34 || containsItem35 || containsItem37 || containsItem38 ||
                containsItem39
            ) {
                relatedItems.add(629)
            }
        }

        // From here on the rules stand outside any gate block and join two groups with AND; each
        // adds at most a few ids.
        if (containsItem25 && (containsItem47 || containsItem48)) {
            relatedItems.add(39)
        }

        if ((containsItem41 || containsItem42 || containsItem43) &&
            (containsItem5 || containsItem6 || containsItem8 || containsItem14 ||
                    containsItem17 || containsItem19 || containsItem22 || containsItem23)
        ) {
            relatedItems.add(488)
        }

        // 606 differs from 488 above in its second group. Picks 9, 10, 11, 16, 31, 38 and 39 count
        // here, while 5, 14 and 23 do not.
        if ((containsItem41 || containsItem42 || containsItem43) &&
            (containsItem6 || containsItem8 || containsItem9 || containsItem10 || containsItem11 ||
                    containsItem16 || containsItem17 || containsItem19 ||
                    containsItem22 || containsItem31 || containsItem38 || containsItem39)
        ) {
            relatedItems.add(606)
        }

        // 491 is also added under the 45-or-46 block; this rule gives it without either of those
        // picks, as for {41, 5}.
        if ((containsItem41 || containsItem43) &&
            (containsItem5 || containsItem6 || containsItem14 || containsItem17 || containsItem19 ||
                    containsItem22)
        ) {
            relatedItems.add(491)
        }

        // Only 41 or 42 count here, not 43; 165 needs one of them together with 47 or 48.
        if ((containsItem41 || containsItem42) &&
            (containsItem47 || containsItem48)
        ) {
            relatedItems.add(165)
        }

        if ((containsItem41 || containsItem42) &&
            (containsItem5 || containsItem6 || containsItem8 || containsItem16 || containsItem17 ||
                    containsItem19 || containsItem22 || containsItem39)
        ) {
            relatedItems.add(486)
        }

        // 572 needs 8 plus one of 5, 9, 13 or 15.
        if (containsItem8 &&
            (containsItem5 || containsItem9 || containsItem13 ||
                    containsItem15)
        ) {
            relatedItems.add(572)
        }

        // The 49 and 50 rules share 230 and 551 and differ in one id each. Picks {5, 49, 50} give
        // 230, 229, 228 and 551, with the shared ids stored once.
        if (containsItem49 &&
            (containsItem5 || containsItem9 || containsItem11 || containsItem13 ||
                    containsItem14)
        ) {
            relatedItems.add(230)
            relatedItems.add(229)
            relatedItems.add(551)
        }

        if (containsItem50 &&
            (containsItem5 || containsItem9 || containsItem11 || containsItem13 ||
                    containsItem14)
        ) {
            relatedItems.add(230)
            relatedItems.add(228)
            relatedItems.add(551)
        }
    }

    /**
     * Adds ids whose rule depends on both the picked ids and the bag's stored items. Bag queries
     * run only inside a gate that holds. Picks without 12 and without any of 5, 13, 14, 15, 24 or
     * 27 cause no query and leave the set empty. Each query that returns true adds one id.
     */
    private fun collectDependentItems(
        relatedItems: HashSet<Int>,
        bagId: Int,
        pickedAssistantItems: Set<Int>
    ) {
        val containsItem5 = pickedAssistantItems.contains(5)
        val containsItem12 = pickedAssistantItems.contains(12)
        val containsItem13 = pickedAssistantItems.contains(13)
        val containsItem14 = pickedAssistantItems.contains(14)
        val containsItem15 = pickedAssistantItems.contains(15)
        val containsItem24 = pickedAssistantItems.contains(24)
        val containsItem27 = pickedAssistantItems.contains(27)

        if (containsItem12) {
            // 37 is the only checked item that the first pass can add (via pick 48), so this rule
            // can fire from the same call. No first-pass rule adds 238, so that check depends on
            // what the bag already holds.
            if (Database.getRepositories().getBagQueries().hasBagItem(bagId, 37)) {
                relatedItems.add(267)
            }

            if (Database.getRepositories().getBagQueries().hasBagItem(bagId, 238)) {
                relatedItems.add(351)
            }

            // Unlike the two checks above, this query takes no item id and answers from the bag id
            // alone.
            if (Database.getRepositories().getBagQueries().containsDocumentsItem(bagId)) {
                relatedItems.add(350)
            }
        }

        // No rule in collectStagedItems adds 251, so this rule can fire only on a 251 that the
        // first batch did not supply.
        if (containsItem5 || containsItem13 || containsItem14 || containsItem15 ||
            containsItem24 || containsItem27
        ) {
            if (Database.getRepositories().getBagQueries().hasBagItem(bagId, 251)) {
                relatedItems.add(646)
            }
        }
    }


}
