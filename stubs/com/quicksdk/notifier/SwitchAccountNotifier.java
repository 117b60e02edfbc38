// Stand-in for the QuickSDK host's switch-account result notifier (same calls as login).
package com.quicksdk.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}
