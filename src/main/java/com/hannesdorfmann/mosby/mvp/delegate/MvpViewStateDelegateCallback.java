package com.hannesdorfmann.mosby.mvp.delegate;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

/**
 * Callback used by an MVP delegate to communicate with a view state aware MvpView component.
 *
 * @param <V> The type of the MvpView
 * @param <P> the type of the MvpPresenter
 */
public interface MvpViewStateDelegateCallback<V extends MvpView,P extends MvpPresenter<V>> extends
		MvpDelegateCallback<V,P> {

	/**
	 * Creates a new ViewState instance.
	 *
	 * @return a new instance of the used ViewState for this mvp component
	 */
	public ViewState<V> createViewState();

	/**
	 * Stores the ViewState that getViewState then returns.
	 */
	public void setViewState(ViewState<V> viewState);


	/**
	 * Gets the stored ViewState.
	 *
	 * @return The stored ViewState for the MvpViewState component
	 */
	public ViewState<V> getViewState();


	/**
	 * Called when the ViewState was freshly created rather than restored, so there is no earlier
	 * state to bring back.
	 */
	public void onNewViewStateInstance();


	/**
	 * Called to apply the current viewState to the view.
	 *
	 * @param restored true, if the ViewState has been restored,
	 *                 otherwise false if the viewState has been created from scratch
	 */
	public void onViewStateInstanceRestored(boolean restored);

	/**
	 * Sets whether the MvpView's state is currently being restored.
	 *
	 * @param restoringViewState true, if restore operation is in progress, otherwise false
	 * @see #isRestoringViewState()
	 */
	public void setRestoringViewState(boolean restoringViewState);



	/**
	 * @return true, if restore operation is in progress, otherwise false
	 */
	public boolean isRestoringViewState();
}
