/*
 * Callbacks for the primary and the secondary click of the top more menu.
 */
package app.file.more

object FileTopMoreMenu {

    interface FileTopMoreListener {
        fun onPrimaryClick()

        fun onSecondaryClick()
    }
}
