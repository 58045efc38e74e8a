/*
 * Turns four Material 3 expressive polygon shapes into Compose Shape values, each through a
 * composable call so the conversion runs inside composition, under one experimental-API opt-in on
 * the object.
 */
package adb.captain.ui.theme

import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialShapes
import androidx.compose.material3.toShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

/** Material 3 expressive shapes used by buttons and chips. */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
object ExpressiveShape {
    @Composable fun circle(): Shape = MaterialShapes.Circle.toShape()
    @Composable fun cookie(): Shape = MaterialShapes.Cookie4Sided.toShape()
    @Composable fun pill(): Shape = MaterialShapes.Pill.toShape()
    @Composable fun sunny(): Shape = MaterialShapes.Sunny.toShape()
}
