/* Stand-in for the QQ SDK's QQAuth type (stubs/, see README); the app only declares a field of it. */
package com.tencent.connect.auth;

public class QQAuth {
}
