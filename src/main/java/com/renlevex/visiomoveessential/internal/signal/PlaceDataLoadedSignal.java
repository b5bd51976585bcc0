/*
 * Signal named "PlaceDataLoaded" that bundles the place data source, the category repository and
 * the place data list.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.internal.utils.CategoryRepository;
import com.renlevex.visiomoveessential.internal.utils.PlaceDataList;
import com.renlevex.visiomoveessential.internal.utils.PlaceDataSource;

@Signal(name = "PlaceDataLoaded")
public class PlaceDataLoadedSignal extends AbstractSignal {

    public PlaceDataSource placeData;
    public CategoryRepository categories;
    public PlaceDataList placeDataList;

    /**
     * Stores the three references as given; no checks are done.
     */
    public PlaceDataLoadedSignal(PlaceDataSource placeData, CategoryRepository categories, PlaceDataList placeDataList) {
        this.placeData = placeData;
        this.categories = categories;
        this.placeDataList = placeDataList;
    }
}
