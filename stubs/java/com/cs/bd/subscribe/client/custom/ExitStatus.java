// Stand-in for the maker's subscribe SDK (com.cs.bd.subscribe.client.custom.ExitStatus): how a
// custom subscribe page was left.
package com.cs.bd.subscribe.client.custom;

public enum ExitStatus {
    CLOSE_BUTTON, BACK_BUTON, HOME_BUTTON
}
