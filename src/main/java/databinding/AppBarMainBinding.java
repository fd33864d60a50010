package databinding;

import androidx.appcompat.widget.Toolbar;

import holders.Tuple4;

/**
 * View binding of layout app_bar_main: the content_main binding and the toolbar.
 */
public final class AppBarMainBinding {
    public final Tuple4 contentMain;
    public final Toolbar toolbar;

    public AppBarMainBinding(Tuple4 contentMain, Toolbar toolbar) {
        this.contentMain = contentMain;
        this.toolbar = toolbar;
    }
}
