// Stand-in for the Getui push SDK, which no registry serves: see README.md.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
