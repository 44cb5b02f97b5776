/*
 * Fills the app id field of a navigation command. It can run as a MembersInjector that reads a
 * provider, or through the static setter that the feed component calls with its stored id.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.navigation;

import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class NavigateToFeedCommand_MembersInjector implements MembersInjector<NavigateToFeedCommand> {
  private final Provider<String> appIdProvider;

  public NavigateToFeedCommand_MembersInjector(Provider<String> appIdProvider) {
    this.appIdProvider = appIdProvider;
  }

  public static MembersInjector<NavigateToFeedCommand> create(Provider<String> appIdProvider) {
    return new NavigateToFeedCommand_MembersInjector(appIdProvider);
  }

  @Override
  public void injectMembers(NavigateToFeedCommand instance) {
    // Reads the provider on every injection, so each command receives whatever id the provider
    // returns at that moment.
    injectAppId(instance, appIdProvider.get());
  }

  @AppId
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.presentation.feed.navigation.NavigateToFeedCommand.appId")
  public static void injectAppId(NavigateToFeedCommand instance, String appId) {
    // Writes the field directly, so the field must stay visible from this package.
    instance.appId = appId;
  }
}
