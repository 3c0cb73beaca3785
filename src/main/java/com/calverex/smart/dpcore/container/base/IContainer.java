package com.calverex.smart.dpcore.container.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.dpcore.bean.DSLNodeType;
import com.calverex.smart.dpcore.bean.DSLTemplate;
import com.calverex.smart.dpcore.datasource.AbstractCleanShareDataSource;
import com.calverex.smart.dpcore.datasource.AbstractShareDataSource;
import com.calverex.smart.dpcore.datasource.IDataSourceManager;
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider;
import com.calverex.smart.dpcore.provider.proxy.AbstractMultiProviderProxy;

import java.util.List;

/**
 * What a container offers the providers and plugins it holds.
 */
public interface IContainer {

    Fragment getFragment();

    /** Reloads every provider of the container. */
    void reloadContainer();

    /** A provider reports that its data is ready to bind. */
    void refreshProvider(AbstractDPCProvider provider);

    AbstractMultiProviderProxy createMultiProviderProxy(AbstractDPCProvider originalProvider, IContainer originalContainer, List<AbstractDPCProvider> providers);

    <S, F> AbstractCleanShareDataSource<S, F> createShareDataSource(String key, AbstractShareDataSource<S, F> iShareDataSource);

    <S, F> AbstractCleanShareDataSource<S, F> createShareDataSource(AbstractShareDataSource<S, F> iShareDataSource);

    <S, F> AbstractCleanShareDataSource<S, F> createShareDataSourceToWhiteList(AbstractShareDataSource<S, F> iShareDataSource);

    <S, F> AbstractCleanShareDataSource<S, F> createShareDataSourceToWhiteList(String key, AbstractShareDataSource<S, F> iShareDataSource);

    IDataSourceManager getDataSourceManager();

    void closeContainer();

    void initSystemBarColor(int statusBarColor);

    void hideLoadMoreLoading();

    /** A copy of the template node of the given type (for CONTENT: the provider's own node). */
    DSLTemplate.Config getDSLNode(DSLNodeType type, AbstractDPCProvider provider);

    void showHeaderContainer();

    void hideHeaderContainer();

    void showSkeletonContainer(AbstractDPCProvider provider);

    void hideSkeletonContainer(AbstractDPCProvider provider);

    void showLoadingContainer(AbstractDPCProvider provider);

    void hideLoadingContainer(AbstractDPCProvider provider);

    void showEmptyContainer(AbstractDPCProvider provider);

    void hideEmptyContainer(AbstractDPCProvider provider);

    void showErrorContainer(AbstractDPCProvider provider);

    void hideErrorContainer(AbstractDPCProvider provider);

    /** Shows the new adapter in the provider's place. */
    void replaceAdapter(AbstractDPCProvider originalProvider, RecyclerView.Adapter<?> newAdapter);

    void showProvider(AbstractDPCProvider provider);

    void hideProvider(AbstractDPCProvider provider);

    boolean isProviderVisible(AbstractDPCProvider provider);

    /** The list view that shows the provider's adapter. */
    View getAttachView(AbstractDPCProvider provider);

    void scrollToTop();
}
