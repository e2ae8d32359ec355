/*
 * Modes a file manager screen can be opened in; NORMAL is the only one.
 */
package app.file.manager

enum class FileManagerAction {
    NORMAL
}
