package app.forward;

import androidx.lifecycle.Observer;

import analytics.CodeList;
import analytics.EventLog;

import app.notify.ForwarderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer for a ForwarderManager: tag 0 stores filter list updates in secondary, and any other
 * tag stores contact list updates in primary.
 */
public final class ListObserver implements Observer {
    public final int tag;
    public final ForwarderManager owner;

    public ListObserver(ForwarderManager forwarderManager, int i5) {
        this.tag = i5;
        this.owner = forwarderManager;
    }

    @Override
    public final void onChanged(Object obj) {
        ForwarderManager forwarderManager = this.owner;
        int i5 = this.tag;
        List list = (List) obj;
        switch (i5) {
            case 0:
                forwarderManager.getClass();
                int size = list.size();
                CodeList codeList = EventLog.loggedCodes;
                EventLog.log2(100021, "ForwardInstance getFiltersLiveData() update - " + list.size());
                // The list is stored by reference, not copied, and LiveData must deliver an
                // ArrayList or the cast throws ClassCastException.
                forwarderManager.secondary = (ArrayList) list;
                return;
            default:
                forwarderManager.getClass();
                int size2 = list.size();
                CodeList codeList2 = EventLog.loggedCodes;
                EventLog.log2(100021, "ForwardInstance getContactsLiveData() update - " + list.size());
                forwarderManager.primary = (ArrayList) list;
                return;
        }
    }
}
