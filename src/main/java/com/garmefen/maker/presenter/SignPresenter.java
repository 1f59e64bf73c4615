/*
 * Pairs SignView with a new SignModel and adds no methods of its own.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.model.SignModel;
import com.garmefen.maker.view.SignView;

public class SignPresenter extends BasePresenter<SignView, SignModel> {

    @Override
    protected SignModel initModel() {
        return new SignModel();
    }
}
