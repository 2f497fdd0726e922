/*
 * Identifies which page a fragment shows; BaseFragment defaults to Bags.
 */
package prirodor.solutions.epack

@Suppress("unused")
enum class PageType {
    Unknown,
    Bags,
    Templates,
    Assistant,
    Faq,
    About,
    AllItems,
    TemplatesSelection
}
