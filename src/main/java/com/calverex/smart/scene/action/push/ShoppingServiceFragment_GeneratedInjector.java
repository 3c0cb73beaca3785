package com.calverex.smart.scene.action.push;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt's generated injector of {@link ShoppingServiceFragment}; the fragment component implements it. */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ShoppingServiceFragment_GeneratedInjector {
  void injectShoppingServiceFragment(ShoppingServiceFragment shoppingServiceFragment);
}
