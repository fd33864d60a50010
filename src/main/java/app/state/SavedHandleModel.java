package app.state;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/** View model that keeps the SavedStateHandle made from its creation extras. */
public final class SavedHandleModel extends ViewModel {
    public final SavedStateHandle handle;

    public SavedHandleModel(SavedStateHandle handle) {
        this.handle = handle;
    }
}
