/*
 * Holds prebuilt composable lambdas for the files screen: icons for the up, refresh, new folder
 * and more actions, and text for the new-folder dialog, the APK install dialog, the file options
 * dialog and a file menu. Each lambda reads its label from string resources when it is composed,
 * so the text follows the current locale. Lambdas with a RowScope receiver fit slots that take
 * RowScope content, such as button content; the others fit icon, title, label or menu item slots.
 */
package adb.captain.presentation.screens.files

import adb.captain.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Because this is an object, each lambda is built once and shared, so callers pass the same
 * instance on every recomposition.
 */
object ComposableSingletons {
  /**
   * The content description gives accessibility services a spoken name for this icon-only action.
   */
  internal val upIcon: @Composable () -> Unit = { 
    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.files_up))
  }

  internal val refreshIcon: @Composable () -> Unit = { 
    Icon(imageVector = Icons.Filled.Refresh, contentDescription = stringResource(R.string.files_refresh))
  }

  internal val newFolderIcon: @Composable () -> Unit = { 
    Icon(imageVector = Icons.Filled.CreateNewFolder, contentDescription = stringResource(R.string.files_new_folder))
  }

  internal val newFolderTitle: @Composable () -> Unit = { 
    Text(text = stringResource(R.string.files_new_folder))
  }

  internal val folderNameLabel: @Composable () -> Unit = { 
    Text(text = stringResource(R.string.files_folder_name_hint))
  }

  internal val createButtonText: @Composable RowScope.() -> Unit = { 
    Text(text = stringResource(R.string.files_create))
  }

  internal val newFolderCancelButtonText: @Composable RowScope.() -> Unit = { 
    Text(text = stringResource(R.string.files_cancel))
  }

  internal val installButtonText: @Composable RowScope.() -> Unit = { 
    Text(text = stringResource(R.string.files_install))
  }

  /**
   * The three cancel texts share one string resource but remain separate values, one per dialog.
   */
  internal val installCancelButtonText: @Composable RowScope.() -> Unit = { 
    Text(text = stringResource(R.string.files_cancel))
  }

  internal val installApkTitle: @Composable () -> Unit = { 
    Text(text = stringResource(R.string.files_install_apk))
  }

  internal val fileOptionsCancelButtonText: @Composable RowScope.() -> Unit = { 
    Text(text = stringResource(R.string.files_cancel))
  }

  internal val moreIcon: @Composable () -> Unit = { 
    Icon(imageVector = Icons.Filled.MoreVert, contentDescription = stringResource(R.string.files_more))
  }

  internal val openMenuText: @Composable () -> Unit = { 
    Text(text = stringResource(R.string.files_open))
  }

  internal val installMenuText: @Composable () -> Unit = { 
    Text(text = stringResource(R.string.files_install))
  }

  /**
   * Uses the theme's error colour, which sets delete apart from the open and install menu items.
   */
  internal val deleteMenuText: @Composable () -> Unit = { 
    Text(text = stringResource(R.string.files_delete), color = MaterialTheme.colorScheme.error)
  }
}
