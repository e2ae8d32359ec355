/*
 * Callbacks for the primary and the secondary click of the bottom more menu.
 */
package app.file.more

object FileBottomMoreMenu {

    interface FileMoreViewListener {
        fun onPrimaryClick()

        fun onSecondaryClick()
    }
}
