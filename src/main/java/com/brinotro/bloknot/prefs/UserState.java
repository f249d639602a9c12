/*
 * Keeps purchase flags, offer state, the first-launch flag, the rate-dialog count and the
 * ad-personalisation choice in memory, mirrored to the default SharedPreferences. loadState
 * overwrites every field from storage and must run before the getters report stored values. Most
 * setters change memory only, so a change is lost unless saveState or a dedicated save method runs
 * afterwards. saveState writes the purchase flags, offer-shown and first-launch in one batch.
 * timeToOffer, rateDialogCount and personalAd are not part of saveState; each has its own writer:
 * saveTimeToOffer, incrementRateDialogCount and setPersonalAd.
 */
package com.brinotro.bloknot.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brinotro.bloknot.App;

public class UserState {
	/**
	 * No getter or setter reads or writes this field, monthFreeBuy or yearFreeBuy, so loadState
	 * reads them and saveState writes the same values back.
	 */
	private boolean                      alreadyRefSent;
	private boolean                      startBuy;
	private boolean                      basicBuy;
	private boolean                      superBuy;
	private boolean                      monthFreeBuy;
	private boolean                      yearFreeBuy;
	private boolean                      offerBuy;
	private boolean                      superTrialBuy;
	private boolean                      offerShown;
	/**
	 * Stored under "time_to_offer", and written to storage only by saveTimeToOffer.
	 */
	private int                          timeToOffer;
	private boolean                      firstLaunch;
	/**
	 * Stored under "rate_dialog", and written to storage only by incrementRateDialogCount.
	 */
	private int                          rateDialogCount;
	/**
	 * Before loadState runs this is false, the Java default, while loadState defaults it to true
	 * when the key is absent.
	 */
	private boolean                      personalAd;

	public boolean getBasicBuy() {
		return basicBuy;
	}

	public boolean getFirstLaunch() {
		return firstLaunch;
	}

	public boolean getOfferBuy() {
		return offerBuy;
	}

	public boolean getPersonalAd() {
		return personalAd;
	}

	public int getRateDialogCount() {
		return rateDialogCount;
	}

	public boolean getStartBuy() {
		return startBuy;
	}

	public boolean getSuperBuy() {
		return superBuy;
	}

	public boolean getSuperTrialBuy() {
		return superTrialBuy;
	}

	public boolean isOfferShown() {
		return offerShown;
	}

	public int getTimeToOffer() {
		return timeToOffer;
	}

	/**
	 * Every field gets a default when its key is missing, so a fresh install loads all false and 0
	 * except personalAd, which loads as true.
	 */
	public void loadState() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		alreadyRefSent = prefs.getBoolean("ALREADY_REF_SEND", false);
		startBuy = prefs.getBoolean("START_BUY", false);
		basicBuy = prefs.getBoolean("BASIC_BUY", false);
		superBuy = prefs.getBoolean("SUPER_BUY", false);
		monthFreeBuy = prefs.getBoolean("MONTH_FREE_BUY", false);
		yearFreeBuy = prefs.getBoolean("YEAR_FREE_BUY", false);
		offerBuy = prefs.getBoolean("OFFER_BUY", false);
		offerShown = prefs.getBoolean("IS_OFFER_SHOW", false);
		superTrialBuy = prefs.getBoolean("SUPER_TRIAL_BUY", false);

		// these values are read but not kept
		prefs.getBoolean("auto_clean", false);
		prefs.getBoolean("auto_scan", false);
		prefs.getBoolean("is_first_time_settings_default", false);
		prefs.getLong("time_to_clean", 0);
		prefs.getBoolean("is_tutorial_finished", false);

		firstLaunch = prefs.getBoolean("FIRST_LAUNCH", false);
		prefs.getInt("RATE_US_CLICKED", 0);

		prefs.getLong("APP_INSTELLED_FIRST_TIME", 0);
		prefs.getInt("COUNT_OF_OFFER_SHOWS", 0);
		prefs.getInt("current_theme", 1);
		timeToOffer = prefs.getInt("time_to_offer", 0);

		rateDialogCount = prefs.getInt("rate_dialog", 0);
		// This is the one default of true in this method, so ads count as personalised until the
		// user turns them off.
		personalAd = prefs.getBoolean("PERSONAL_AD", true);

		prefs.getLong("FREE_PRO_FOR_REWARD", 0);
	}

	/**
	 * One editor batches all ten keys, and apply updates the in-memory preferences at once and
	 * writes to disk in the background.
	 */
	public void saveState() {
		PreferenceManager.getDefaultSharedPreferences(App.getContext())
		                 .edit()
		                 .putBoolean("ALREADY_REF_SEND", alreadyRefSent)
		                 .putBoolean("START_BUY", startBuy)
		                 .putBoolean("BASIC_BUY", basicBuy)
		                 .putBoolean("SUPER_BUY", superBuy)
		                 .putBoolean("MONTH_FREE_BUY", monthFreeBuy)
		                 .putBoolean("YEAR_FREE_BUY", yearFreeBuy)
		                 .putBoolean("OFFER_BUY", offerBuy)
		                 .putBoolean("SUPER_TRIAL_BUY", superTrialBuy)
		                 .putBoolean("IS_OFFER_SHOW", offerShown)
		                 .putBoolean("FIRST_LAUNCH", firstLaunch)
		                 .apply();
	}

	/**
	 * Writes only the current field value, so setFirstLaunch has to come first for the new value
	 * to be stored.
	 */
	public void saveFirstLaunch() {
		PreferenceManager.getDefaultSharedPreferences(App.getContext())
		           .edit()
		    .putBoolean("FIRST_LAUNCH", firstLaunch)
		    .apply();
	}

	/**
	 * Same pattern as saveFirstLaunch: call setTimeToOffer first, or the old value is written.
	 */
	public void saveTimeToOffer() {
		PreferenceManager.getDefaultSharedPreferences(App.getContext())
		                 .edit()
		                 .putInt("time_to_offer", timeToOffer)
		                 .apply();
	}

	public void setBasicBuy(boolean basicBuy) {
		this.basicBuy = basicBuy;
	}

	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
	}

	public void setOfferBuy(boolean offerBuy) {
		this.offerBuy = offerBuy;
	}

	public void setOfferShown(boolean offerShown) {
		this.offerShown = offerShown;
	}

	/**
	 * Unlike the other setters, this one writes through to storage at once, so no later save call
	 * is needed.
	 */
	public void setPersonalAd(boolean personalAd) {
		this.personalAd = personalAd;
		PreferenceManager.getDefaultSharedPreferences(App.getContext())
		                 .edit()
		                 .putBoolean("PERSONAL_AD", this.personalAd)
		                 .apply();
	}

	public void setStartBuy(boolean startBuy) {
		this.startBuy = startBuy;
	}

	public void setSuperBuy(boolean superBuy) {
		this.superBuy = superBuy;
	}

	public void setSuperTrialBuy(boolean superTrialBuy) {
		this.superTrialBuy = superTrialBuy;
	}

	public void setTimeToOffer(int timeToOffer) {
		this.timeToOffer = timeToOffer;
	}

	/**
	 * The pre-increment updates the field before it is stored, so a count of 2 becomes 3 both in
	 * memory and in storage.
	 */
	public void incrementRateDialogCount() {
		PreferenceManager
				.getDefaultSharedPreferences(App.getContext())
		    .edit()
		    .putInt("rate_dialog", ++rateDialogCount)
		    .apply();
	}

}
