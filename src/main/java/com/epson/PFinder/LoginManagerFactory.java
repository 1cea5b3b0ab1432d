/*
 * Keeps the function given at construction and passes it to each LoginManager the provider asks
 * this factory for.
 */
package com.epson.PFinder;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the {@link LoginManager} of a function for {@link ViewModelProvider}.
 */
public class LoginManagerFactory implements ViewModelProvider.Factory {
    private final LoginManager.Function mFunction;

    public LoginManagerFactory(LoginManager.Function function) {
        mFunction = function;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is not checked, so asking for a type other than LoginManager makes
        // cast throw ClassCastException.
        return modelClass.cast(new LoginManager(mFunction));
    }
}
