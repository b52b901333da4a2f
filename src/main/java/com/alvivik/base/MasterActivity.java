/*
 * Runs the app's main screen: a bottom navigation bar switches among four fragments that share one
 * container, the toolbar menu changes with the selected tab, and a floating button opens post
 * creation. onCreate adds all four fragments once and hides every one except the accounts
 * fragment. From then on the item listener hides whatever `active` holds and shows the chosen
 * fragment, so `active` must always name the fragment on screen. A full data refresh runs as a
 * chain of web-manager requests, each started only after the previous one succeeds. Launch extras,
 * new intents and activity results can select a tab or start that refresh.
 */
package com.alvivik.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alvivik.R;
import com.alvivik.databinding.ActivityMasterBinding;
import com.alvivik.helpers.AddAccountWithChromeCustomTabs;
import com.alvivik.helpers.Enums;
import com.alvivik.helpers.FontAwesomeDrawableBuilder;
import com.alvivik.helpers.GeneralMethods;
import com.alvivik.helpers.SPToolTipHelper;
import com.alvivik.helpers.TextDrawable;
import com.alvivik.managed_accounts.ManagedAccountsFragment;
import com.alvivik.managed_accounts.add_managed_account.AddAccountWebViewActivity;
import com.alvivik.managed_accounts.add_managed_account.AddSubAccountActivity;
import com.alvivik.managers.AppFeedbackManager;
import com.alvivik.managers.EventLoggingManager;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.more.MoreFragment;
import com.alvivik.more.subscriptions.SubscriptionActivity;
import com.alvivik.notifications.NotificationsFragment;
import com.alvivik.scheduled_posts.CreateScheduledPostActivity;
import com.alvivik.scheduled_posts.ScheduledPostsFragment;

public class MasterActivity extends BaseActivity {
    private ActivityMasterBinding binding;

	/**
	 * The fragments are created along with the activity. On a restore, onCreate repoints these
	 * fields at the instances the fragment manager kept, looked up by the tags "1" to "4", so the
	 * fields match the fragments actually in the container.
	 */
	private Fragment managedAccountsFragment = new ManagedAccountsFragment();
	private Fragment scheduledPostsFragment = new ScheduledPostsFragment();
	private Fragment notificationsFragment = new NotificationsFragment();
	private Fragment moreFragment = new MoreFragment();
	/**
	 * The same manager is used by every show/hide transaction in this class and by the tag lookups
	 * on restore.
	 */
	private final FragmentManager fm = getSupportFragmentManager();
	/**
	 * Starts as the accounts fragment because that is the only one added unhidden. Each tab switch
	 * hides this fragment before showing the next; if it were not updated after a show, the next
	 * switch would hide the wrong fragment and two fragments would stay visible.
	 */
	private Fragment active = managedAccountsFragment;
	/**
	 * Read only when the posts-tab menu is built, so a new value reaches the toolbar button only
	 * after the options menu is invalidated and rebuilt.
	 */
	public String remainingPostCount = "-";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.binding = ActivityMasterBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setSupportActionBar(binding.toolbar);

		setTitle("Accounts");
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			// Coming straight from login, everything is fetched with the progress dialog shown.
			if (bundle.containsKey("FromActivity") && bundle.get("FromActivity").equals("LoginActivity")) {
				fetchObjectsWithHUD(true);
			}
			
			// A "data" extra is passed on to processNotificationData with the launch extras.
			if (bundle.containsKey("data")) {
				new GeneralMethods().processNotificationData(this, getIntent().getExtras(), null);
			}
			// NotificationType is matched with equals on the stored object, so it must be stored
			// as an int: 0 opens the accounts tab and 1 the posts tab. Any other value changes no
			// tab, but the refresh below still runs.
			if (bundle.containsKey("IsFromMarkNotificationAsReadThenNavigateWithNotification") && bundle.containsKey("NotificationType")) {
				if (bundle.get("NotificationType").equals(0)) {
					setSelectedBottomNavigationItem(R.id.navigation_managedAccount);
				} else if (bundle.get("NotificationType").equals(1)) {

					setSelectedBottomNavigationItem(R.id.navigation_scheduledPost);
					// post() queues this on the navigation view's message queue, so it runs after
					// onCreate has returned, once the listener is set and the fragments below are
					// added. It then moves the posts fragment's pager to item 2.
					binding.navigation.post(() -> { setSelectedBottomNavigationItem(R.id.navigation_scheduledPost); ((ScheduledPostsFragment)scheduledPostsFragment).updateViewPagerSelectedItem(2); });

				}
				fetchObjectsWithHUD(true);
			}
		}
		// Shown on every create, whatever the extras held.
		showProgressDialog();

		binding.navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

		//Add then Hide fragments to fragmentManager, or take back the ones that the saved state restored
		if (savedInstanceState == null) {
			// The accounts fragment is added last and is the only one left visible, which matches
			// the initial value of active. These tags are the keys the restore branch uses.
			fm.beginTransaction().add(R.id.fragment_container, moreFragment, "4").hide(moreFragment).commit();
			fm.beginTransaction().add(R.id.fragment_container, scheduledPostsFragment, "2").hide(scheduledPostsFragment).commit();
			fm.beginTransaction().add(R.id.fragment_container, notificationsFragment, "3").hide(notificationsFragment).commit();
			fm.beginTransaction().add(R.id.fragment_container, managedAccountsFragment, "1").commit();
		} else {
			// After a restore the fragment manager has re-created its fragments, so the fields
			// take those instances by tag and active goes back to the accounts fragment.
			// onRestoreInstanceState then re-selects the saved tab.
			managedAccountsFragment = fm.findFragmentByTag("1");
			scheduledPostsFragment = fm.findFragmentByTag("2");
			notificationsFragment = fm.findFragmentByTag("3");
			moreFragment = fm.findFragmentByTag("4");
			active = managedAccountsFragment;
		}

		Menu menu = binding.navigation.getMenu();

		// The tab icons are text-based drawables built with a transparent color. The four
		// set*MenuItemSelected helpers retint them later to mark the current tab.
		menu.findItem(R.id.navigation_managedAccount).setIcon(new FontAwesomeDrawableBuilder().buildIcon(this, R.string.fa_user_circle, Enums.FontAwesomeFontWeight.Light, R.color.transparent));
		menu.findItem(R.id.navigation_scheduledPost).setIcon(new FontAwesomeDrawableBuilder().buildIcon(this, R.string.fa_calendar_alt, Enums.FontAwesomeFontWeight.Light, R.color.transparent));
		menu.findItem(R.id.navigation_notifications).setIcon(new FontAwesomeDrawableBuilder().buildIcon(this, R.string.fa_bell, Enums.FontAwesomeFontWeight.Light, R.color.transparent));
		menu.findItem(R.id.navigation_more).setIcon(new FontAwesomeDrawableBuilder().buildIcon(this, R.string.fa_cog, Enums.FontAwesomeFontWeight.Light, R.color.transparent));

		// Uses the AppUpdater library to look up a newer app version on Google Play.
		new AppUpdater(this)
		.setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
		.start();

		// The edit icon is built and then given an explicit white text color so it shows on the
		// floating button. A click starts post creation through intentCreateSchedulePost.
		TextDrawable editDrawable = new FontAwesomeDrawableBuilder().buildIcon(this, R.string.fa_edit, Enums.FontAwesomeFontWeight.Light, R.color.white);
		editDrawable.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
		binding.fab.setImageDrawable(editDrawable);
		binding.fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				intentCreateSchedulePost();
			}
		});
	}

	@Override
	public void fetchObjectsWithHUD(boolean isShowHUD) {
		super.fetchObjectsWithHUD(isShowHUD);
		if (isShowHUD) {
			showProgressDialog();
		}
        mWebManager.managedAccountsWithCompletionHandler(new ICommonRequestCompletionHandler() {
            @Override
            public void onSuccess() {
                mWebManager.notificationsWithSuccess(new ICommonRequestCompletionHandler() {
                    @Override
                    public void onSuccess() {
                        mWebManager.scheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                            @Override
                            public void onSuccess() {
                                mWebManager.manualScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                    @Override
                                    public void onSuccess() {
                                        mWebManager.pastScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                            @Override
                                            public void onSuccess() {
                                                mWebManager.draftScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {

                                                    @Override
                                                    public void onSuccess() {
                                                        dismissProgressDialog();
                                                    }

                                                    @Override
                                                    public void onFailure(Enums.ErrorStatus status) {
                                                        dismissProgressDialog();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void  onFailure(Enums.ErrorStatus status)  {
                                                dismissProgressDialog();
                                            }

                                        });
                                    }

                                    @Override
                                    public void onFailure(Enums.ErrorStatus status) {
                                        dismissProgressDialog();
                                    }
                                });
                            }
                            @Override
                            public void onFailure(Enums.ErrorStatus status) {
                                dismissProgressDialog();
                            }
                        });
                    }
                    @Override
                    public void onFailure(Enums.ErrorStatus status) {
                        dismissProgressDialog();
                    }
                });
            }
            @Override
            public void onFailure(Enums.ErrorStatus status) {
                dismissProgressDialog();
            }
        });
	}
    @Override
	protected void onResume() {
		super.onResume();

		// A pending link stored on the user is handled once: it is cleared before the refresh, so
		// later resumes do not repeat it. Any pending link causes a full refresh, and only
		// "subscriptions" also opens the subscription screen.
		String pendingDynamicLink = mUser.getPendingDynamicLink();
		if (pendingDynamicLink != null) {
			// Dismissed first because fetchObjectsWithHUD(true) shows the dialog again.
			dismissProgressDialog();
			mUser.setPendingDynamicLink(null);
			fetchObjectsWithHUD(true);
			if (pendingDynamicLink.equals("subscriptions")) {
				Intent intent = new Intent(this, SubscriptionActivity.class);
				startActivity(intent);
			}
		}
		// The banner and the icon tints are recomputed on every resume, since the user status or
		// the selected tab may have changed while away.
		updateStatusMessageToUserTextView();
		updateSelectedBottomNavigationItem();
        
	}

	private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
			= new BottomNavigationView.OnNavigationItemSelectedListener() {
		@Override
		public boolean onNavigationItemSelected(MenuItem item) {
			// invalidateOptionsMenu makes onCreateOptionsMenu run again, and that method chooses
			// its menu from the selected tab. Returning true lets the bar mark the item as
			// selected; returning false for an unknown id leaves the selection as it was.
			updateStatusMessageToUserTextView();
			invalidateOptionsMenu();
			switch (item.getItemId()) {
			case R.id.navigation_managedAccount:
				// Hide and show go in one transaction, so the old and new fragments switch
				// together.
				fm.beginTransaction().hide(active).show(managedAccountsFragment).commit();
				active = managedAccountsFragment;
				setTitle("Accounts");
				setAccountMenuItemSelected();
				return true;
			case R.id.navigation_scheduledPost:
				fm.beginTransaction().hide(active).show(scheduledPostsFragment).commit();
				active = scheduledPostsFragment;
				setTitle("Posts");
				setSchedulePostMenuItemSelected();
				return true;
			case R.id.navigation_notifications:
				fm.beginTransaction().hide(active).show(notificationsFragment).commit();
				active = notificationsFragment;
				setTitle("Notifications");
				setNotificationsMenuItemSelected();
				return true;
			case R.id.navigation_more:
				fm.beginTransaction().hide(active).show(moreFragment).commit();
				active = moreFragment;
				setTitle("Settings");
				setMoreMenuItemSelected();
				((MoreFragment)moreFragment).reloadList();
				return true;
			}
			return false;
		}
	};

	/**
	 * Each of these four helpers tints its own icon with the label color and the other three with
	 * the inactive color. updateSelectedBottomNavigationItem chooses which helper to call.
	 */
	private void setAccountMenuItemSelected() {
		Menu menu = binding.navigation.getMenu();
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_managedAccount).getIcon(), getApplicationContext(), R.color.label);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_scheduledPost).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_notifications).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_more).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
	}

	private void setSchedulePostMenuItemSelected() {
		Menu menu = binding.navigation.getMenu();
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_managedAccount).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_scheduledPost).getIcon(), getApplicationContext(), R.color.label);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_notifications).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_more).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
	}

	private void setNotificationsMenuItemSelected() {
		Menu menu = binding.navigation.getMenu();
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_managedAccount).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_scheduledPost).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_notifications).getIcon(), getApplicationContext(), R.color.label);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_more).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
	}

	private void setMoreMenuItemSelected() {
		Menu menu = binding.navigation.getMenu();
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_managedAccount).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_scheduledPost).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_notifications).getIcon(), getApplicationContext(), R.color.bottomNavigationInactiveColor);
		new GeneralMethods().setDrawableColor(menu.findItem(R.id.navigation_more).getIcon(), getApplicationContext(), R.color.label);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Show the tab that the restored navigation has selected, with its title
		setSelectedBottomNavigationItem(binding.navigation.getSelectedItemId());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey("data")) {
				new GeneralMethods().processNotificationData(this, intent.getExtras(), null);
			} else if (bundle.containsKey("IsFromMarkNotificationAsReadThenNavigateWithNotification") && bundle.containsKey("NotificationType")) {
				if (bundle.get("NotificationType").equals(0)) {
					setSelectedBottomNavigationItem(R.id.navigation_managedAccount);
				}
				else if (bundle.get("NotificationType").equals(1)) {
					setSelectedBottomNavigationItem(R.id.navigation_scheduledPost);
					((ScheduledPostsFragment)scheduledPostsFragment).updateViewPagerSelectedItem(2);
				}
				fetchObjectsWithHUD(true);
			}
		}
	}

	/**
	 * Routes an account type to its add flow. AccountType.Facebook goes to the custom-tabs helper.
	 * The six sub-account types listed below open AddSubAccountActivity, and every other type
	 * opens AddAccountWebViewActivity. The result comes back to the given activity with
	 * ADD_ACCOUNT_REQUEST_CODE and the type stored under ACCOUNT_TYPE_KEY.
	 */
	public void addAccountUsingAccountType(Enums.AccountType accountType, BaseActivity activity) {
		if (accountType.equals(Enums.AccountType.Facebook)) {
			new AddAccountWithChromeCustomTabs().usingAccountType(Enums.AccountType.Facebook, activity);
		}
		else {
			Class activityClass = null;
			if (accountType == Enums.AccountType.InstagramDirect || accountType == Enums.AccountType.FacebookPage || accountType == Enums.AccountType.FacebookGroup || accountType == Enums.AccountType.FacebookEvent || accountType == Enums.AccountType.LinkedInOrganization || accountType == Enums.AccountType.PinterestBoard) {
				activityClass = AddSubAccountActivity.class;
			}
			else {
				activityClass = AddAccountWebViewActivity.class;
			}

			Intent addAccountActivityIntent = new Intent(activity, activityClass);
			addAccountActivityIntent.putExtra(AddAccountWebViewActivity.ACCOUNT_TYPE_KEY, accountType);
			activity.startActivityForResult(addAccountActivityIntent, AddAccountWebViewActivity.ADD_ACCOUNT_REQUEST_CODE);
		}
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

		// A successful add reloads only the managed accounts. RESULT_OK instead carries an account
		// type chosen on another screen; passing it back to addAccountUsingAccountType with this
		// activity means that flow's result also returns here.
		if (requestCode == AddAccountWebViewActivity.ADD_ACCOUNT_REQUEST_CODE) {
			if (resultCode == AddAccountWebViewActivity.ADD_ACCOUNT_RESULT_SUCCESS) {
				mWebManager.managedAccountsWithCompletionHandler(new ICommonRequestCompletionHandler() {
					@Override
					public void onSuccess() {
						dismissProgressDialog();
					}

					@Override
					public void onFailure(Enums.ErrorStatus status) {
						dismissProgressDialog();
					}
				});
			}
			// An account type chosen in AddAccountActivity
			else if (resultCode == RESULT_OK) {
				addAccountUsingAccountType((Enums.AccountType) data.getSerializableExtra(AddAccountWebViewActivity.ACCOUNT_TYPE_KEY), this);
			}
		}
		// Scheduled post created successfully
		else if (requestCode == CREATE_SCHEDULED_POST_REQUEST_CODE && resultCode == CreateScheduledPostActivity.RESULT_POST_CREATED) {
			// Only the post-created result code reacts here; other result codes for this request
			// do nothing.
			onResultCreateSchedulePostReload();
		}
	}

	/**
	 * Switches to the posts tab and logs a significant event. If the user flag asks for it, the
	 * subscription screen is opened and marked as shown, so it depends on that flag next time.
	 * Otherwise the feedback prompt is tried instead, so the two never appear together.
	 */
	public void onResultCreateSchedulePostReload() {
		setSelectedBottomNavigationItem(R.id.navigation_scheduledPost);
		new AppFeedbackManager(this).logSignificantEvent();
		if (mUser.getShouldShowFullScreenSubscriptionAd()) {
			mUser.fullScreenSubscriptionAdShown();
			EventLoggingManager.logEventShowFullScreenSubscriptionAd(this);
			Intent intent = new Intent(this, SubscriptionActivity.class);
			startActivity(intent);
		}
		else {
			new AppFeedbackManager(this).promptForFeedbackIfValid();
		}
	}

	public void updateUnreadNotificationsBadge() {
		// The unread count decides the badge: 0 hides it, 3 shows a visible "3". The colors are
		// reapplied on every call.
		int unreadNotificationsCount = mWebManager.numberOfUnreadNotifications();
		BadgeDrawable badgeDrawable = binding.navigation.getOrCreateBadge(R.id.navigation_notifications);
		badgeDrawable.setVisible(unreadNotificationsCount > 0);
		badgeDrawable.setNumber(unreadNotificationsCount);
		badgeDrawable.setBackgroundColor(getResources().getColor(R.color.accent));
		badgeDrawable.setBadgeTextColor(getResources().getColor(R.color.white));
		// The icon tints are refreshed again after the badge update.
		updateSelectedBottomNavigationItem();
	}
	
	/**
	 * Unknown ids, such as one with no matching case, fall back to the accounts tint, the same tab
	 * that is shown first.
	 */
	private void updateSelectedBottomNavigationItem() {
		int selectedItemId = binding.navigation.getSelectedItemId();
		switch (selectedItemId) {
		case R.id.navigation_managedAccount:
			setAccountMenuItemSelected();
			break;
		case R.id.navigation_more:
			setMoreMenuItemSelected();
			break;
		case R.id.navigation_notifications:
			setNotificationsMenuItemSelected();
			break;
		case R.id.navigation_scheduledPost:
			setSchedulePostMenuItemSelected();
			break;
		default:
			setAccountMenuItemSelected();
			break;
		}
	}
	
	private void updateStatusMessageToUserTextView() {
		// The banner is visible only for a non-null, non-empty message. The text is set even when
		// the banner is hidden.
		binding.statusMessageToUserBannerTextView.setVisibility(mUser.getStatusMessageToUser() != null && mUser.getStatusMessageToUser().length() > 0 ? View.VISIBLE : View.GONE);
		binding.statusMessageToUserBannerTextView.setText(mUser.getStatusMessageToUser());
	}
	
	public void setSelectedBottomNavigationItem(int navigationId) {
		// Selection goes through the view, which calls the item listener above. That way the
		// fragment, title, menu and tints all follow, just as they do on a user tap.
		binding.navigation.setSelectedItemId(navigationId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu resource depends on the selected tab. The accounts tab also gets a 22sp
		// add-account icon in the label color.
		if (binding.navigation.getSelectedItemId() == R.id.navigation_managedAccount) {
			getMenuInflater().inflate(R.menu.menu_managed_accounts, menu);

			TextDrawable plusDrawable = new FontAwesomeDrawableBuilder().buildIcon(this, R.string.fa_user_plus, Enums.FontAwesomeFontWeight.Light, R.color.label);
			plusDrawable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			plusDrawable.setTextColor(ContextCompat.getColor(this, R.color.label));
			menu.findItem(R.id.action_add).setIcon(plusDrawable);

			// The tooltip waits 1000 ms, until after the menu is drawn, because it anchors to the
			// action view found here by its id.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					
					View v = findViewById(R.id.action_add);
					new SPToolTipHelper().showToolTip(MasterActivity.this, v, SPToolTipHelper.SPToolTipType.AddAccountButtonNotice, mUser);
					
				}
			}, 1000);
		}
		else if (binding.navigation.getSelectedItemId() == R.id.navigation_scheduledPost) {
			getMenuInflater().inflate(R.menu.menu_scheduled_posts, menu);

			// The count button's text comes from remainingPostCount each time this menu is
			// rebuilt.
			Button button = menu.findItem(R.id.remainingPostCount).getActionView().findViewById(R.id.remainingPostCountButton);
			button.setText(remainingPostCount);
		}
		else if (binding.navigation.getSelectedItemId() == R.id.navigation_notifications) {
			getMenuInflater().inflate(R.menu.menu_notifications, menu);
		}
		else if (binding.navigation.getSelectedItemId() == R.id.navigation_more) {
			getMenuInflater().inflate(R.menu.menu_more, menu);
		}
		
		// The premium item exists only in menus that declare it. Non-premium users get a click
		// that opens subscriptions; for premium users the item is hidden.
		if (menu.findItem(R.id.goPremium) != null) {
			MenuItem menuItem = menu.findItem(R.id.goPremium);
			if (mUser.getSubscriptionStatus() != Enums.SubscriptionStatus.Premium) {
				View v = menuItem.getActionView();
				if (v != null) {
					(v.findViewById(R.id.goPremiumButton)).setOnClickListener(new View.OnClickListener()
					{
					    @Override
					    public void onClick(View v)
					    {
							Intent intent = new Intent();
							intent.setClass(MasterActivity.this, SubscriptionActivity.class);
							startActivity(intent);
					    }
					});
				}
			}
			else {
				menuItem.setVisible(false);
			}
		}

		// Tapping the count button explains the queue limit. Non-premium users also get a
		// Subscribe button that opens the subscription screen.
		if (menu.findItem(R.id.remainingPostCount) != null) {
			MenuItem menuItem = menu.findItem(R.id.remainingPostCount);
			View v = menuItem.getActionView();
			if (v != null) {
				(v.findViewById(R.id.remainingPostCountButton)).setOnClickListener(v1 -> {
					
					if (mUser.getSubscriptionStatus() != Enums.SubscriptionStatus.Premium) {
						new AlertDialog.Builder(this)
						.setTitle(null)
						.setMessage("1). Each social account for a pending scheduled post counts toward your queue limit. \n2). You can increase your queue limit by subscribing.")
						.setPositiveButton("Subscribe", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivityForClass(SubscriptionActivity.class);
							}
						})
						.setNegativeButton("Close", null)
						.setCancelable(true)
						.show();
					}
					else {
						new AlertDialog.Builder(this)
							.setTitle(null)
							.setMessage("Each social account for a pending scheduled post counts toward your queue limit.")
							.setPositiveButton("Close", null)
							.setCancelable(true)
							.show();
					}
				});
		    }
		}
		// The inflated menu is returned through the base implementation, which decides whether it
		// is displayed.
		return super.onCreateOptionsMenu(menu);
	}
}
