package prirodor.solutions.epack.counter

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * ItemList as the screens' adapters use it: its callbacks are the list's notify calls, so a view
 * that applies each reported insert, remove and change to what it shows must end up showing the
 * list's entries after every reload.
 */
class ItemListTest {
    /**
     * done defaults to 0; a row with done 1 reads back as isDone().
     */
    private class Row(val category: Int, val id: Int, val title: String, val count: Int, val done: Int = 0)

    private val shown = ArrayList<String>()
    private val events = ArrayList<String>()
    private lateinit var list: ItemList
    /**
     * -1 until the size listener first reports.
     */
    private var reportedSize = -1

    /**
     * Every field goes into the text, so a change the list applies but never reports shows up as a
     * mismatch.
     */
    private fun text(i: Int) = list.getItem(i).run { "$categoryId/$id $title x$count d$doneState" }

    private fun load(vararg rows: Row) {
        events.clear()
        list.loadItems { data ->
            for (row in rows)
                // Each lambda supplies one field: header title, item title, count, done state.
                data.add(row.category, row.id, { "Category ${row.category}" }, { row.title }, { row.count }, { row.done })
        }
        // The shown copy is rebuilt only from callbacks, so it matches only if every insert,
        // remove and change was reported.
        assertEquals((0 until list.size).map(::text), shown)
        assertEquals(list.size, reportedSize)
    }

    @Test
    fun reloadMergesNewDataIntoTheShownRows() {
        // The insert and change callbacks read the list at once, so the list must already hold the
        // new entry when it reports.
        list = ItemList({ events += "+$it"; shown.add(it, text(it)) },
                { events += "-$it"; shown.removeAt(it) },
                { events += "~$it"; shown[it] = text(it) },
                { events += "all"; shown.clear(); shown.addAll((0 until list.size).map(::text)) })
        list.setSizeListener { reportedSize = it }

        // First fill: one data-set call, headers before each category's items.
        load(Row(1, 10, "Socks", 2), Row(1, 11, "Shirt", 1), Row(2, 20, "Tent", 1), Row(3, 30, "Map", 1))
        assertEquals(listOf("all"), events)
        // Headers carry id 0 and come before their category's items.
        assertEquals(listOf(0, 10, 11, 0, 20, 0, 30), (0 until list.size).map { list.getItem(it).id })
        assertEquals(listOf(true, false), listOf(list.isHeaderAt(3), list.isHeaderAt(4)))
        assertEquals("Category 2", list.titleOf(4))

        // Same data again: nothing reported, nothing selected.
        load(Row(1, 10, "Socks", 2), Row(1, 11, "Shirt", 1), Row(2, 20, "Tent", 1), Row(3, 30, "Map", 1))
        assertEquals(emptyList<String>(), events)
        assertEquals(-1, list.selectedIndex)

        // Socks gone, Shirt counted and packed, a new item in category 1, category 2 gone,
        // category 3 kept, a new category 4 at the end.
        load(Row(1, 11, "Shirt", 3, 1), Row(1, 12, "Cap", 1), Row(3, 30, "Map", 1), Row(4, 40, "Pills", 1))
        assertEquals(listOf(0, 11, 12, 0, 30, 0, 40), (0 until list.size).map { list.getItem(it).id })
        assertEquals(3, list.getItem(1).count)
        assertEquals(true, list.getItem(1).isDone())
        // After this reload the selection is position 6, the new Pills row.
        assertEquals(6, list.selectedIndex)
        assertEquals(4, list.findPosition(30))

        // Everything gone: every row removed.
        load()
        assertEquals(0, list.size)
    }
}
