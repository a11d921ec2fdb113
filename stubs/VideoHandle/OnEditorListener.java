// Stand-in for the EpMedia library: callbacks of an EpEditor run, called on a background thread.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
