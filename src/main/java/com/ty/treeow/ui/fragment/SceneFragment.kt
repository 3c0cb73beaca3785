/*
 * Scene tab fragment that inflates its binding and creates a fragment-scoped SceneViewModel, with
 * no listeners attached yet.
 */
package com.ty.treeow.ui.fragment

import androidx.lifecycle.ViewModelProvider
import com.ty.treeow.base.BaseFragment
import com.ty.treeow.databinding.FragmentHomeSceneBinding
import com.ty.treeow.viewmodel.SceneViewModel

class SceneFragment  :BaseFragment<SceneViewModel, FragmentHomeSceneBinding>(FragmentHomeSceneBinding::inflate){
    override fun initViewModel(): SceneViewModel {
        // The model is scoped to this fragment and survives its configuration changes.
        return ViewModelProvider(this)[SceneViewModel::class.java]
    }

    override fun initListener() {

    }
}
