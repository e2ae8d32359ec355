package app.filelist

import java.nio.file.Path

/**
 * The paths of the crumbs, from the root down to the shown directory.
 */
data class BreadcrumbData(val paths: List<Path>)
