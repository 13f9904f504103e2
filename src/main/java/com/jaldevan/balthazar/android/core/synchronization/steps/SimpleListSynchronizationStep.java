package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.util.List;

/**
 * Shared logic of the steps that fetch one content list: the subclass starts its request with a
 * {@link SimpleListNetworkCallback}, and in its saveStep first calls super.saveStep(), which sets
 * hasContentChanged and contentList and stores the md5 of the received list, then stores
 * contentList when hasContentChanged is true.
 */
public abstract class SimpleListSynchronizationStep<T> extends BaseSynchronizationStep {

    protected final NetworkManager networkManager;

    /**
     * True when a new list was received and mapped, false when the server answered not modified
     * or the list could not be mapped. Set by saveStep.
     */
    protected boolean hasContentChanged;

    /**
     * The received list, which may be null if it could not be mapped. Set by saveStep.
     */
    protected List<T> contentList;

    private boolean isContentReceived;
    private List<T> receivedContentList;
    private String receivedJsonMd5;
    private DataCallType receivedDataCallType;

    SimpleListSynchronizationStep(SynchronizationStepListener listener, NetworkManager networkManager) {
        super(listener);
        this.networkManager = networkManager;
    }

    @Override
    public void saveStep() {
        hasContentChanged = isContentReceived && receivedContentList != null;
        contentList = receivedContentList;

        // The md5 is kept only for a list that was really received, so a list that could not be
        // mapped is asked for again at the next synchronization.
        if (hasContentChanged && receivedJsonMd5 != null && receivedDataCallType != null) {
            networkManager.storeContentCache(receivedJsonMd5, receivedDataCallType);
        }
    }

    void onContentListRetrieved(List<T> list, String jsonMd5, DataCallType dataCallType) {
        isContentReceived = true;
        receivedContentList = list;
        receivedJsonMd5 = jsonMd5;
        receivedDataCallType = dataCallType;
        dispatchProgressChanged(100);
        dispatchStepCompleted();
    }

    void onContentListNotModified() {
        isContentReceived = false;
        receivedContentList = null;
        dispatchProgressChanged(100);
        dispatchStepCompleted();
    }

    void onContentListError(Error error) {
        // Nothing from an earlier run of this step is saved after a failure.
        isContentReceived = false;
        receivedContentList = null;
        dispatchStepFailed();
    }
}
