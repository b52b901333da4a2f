/*
 * Request callback that returns a list of StockPhotos on success, or an error status.
 */
package com.alvivik.managers.interfaces;

import com.alvivik.model.StockPhotos;

import java.util.List;

public interface IStockPhotoRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(List<StockPhotos> stockPhotos);
}
