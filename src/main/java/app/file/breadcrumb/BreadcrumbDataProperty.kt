/*
 * Delegates a nullable BreadcrumbData property straight to the given layout's data, so every read
 * and write goes through the layout.
 */
package app.file.breadcrumb

import app.filelist.BreadcrumbData
import com.gallafen.android.india.ui.file.breadcrumb.BreadcrumbLayout
import kotlin.reflect.KProperty

class BreadcrumbDataProperty(private val layout: BreadcrumbLayout) {

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: BreadcrumbData?) {
        layout.data = value
    }

    operator fun getValue(thisRef: Any, property: KProperty<*>): BreadcrumbData? = layout.data

}
