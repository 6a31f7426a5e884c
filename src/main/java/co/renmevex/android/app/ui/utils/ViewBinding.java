package co.renmevex.android.app.ui.utils;

import co.renmevex.android.app.dto.Representant;

import java.util.List;

/**
 * What the property list keeps of a fetched property detail, so the detail is not requested again
 * when the row is bound again.
 */
public class ViewBinding {

    private final String adDate;
    private final String lastStateChanged;
    private final List<String> listImages;
    private final Representant representant;

    public ViewBinding(String adDate, String lastStateChanged, List<String> listImages, Representant representant) {
        this.adDate = adDate;
        this.lastStateChanged = lastStateChanged;
        this.listImages = listImages;
        this.representant = representant;
    }

    /**
     * The photo URLs, as given.
     */
    public List<String> getListImages() {
        return listImages;
    }
}
