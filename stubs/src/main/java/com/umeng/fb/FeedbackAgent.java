// Stand-in for the Umeng feedback SDK's FeedbackAgent (type only; the app never uses one).
package com.umeng.fb;

public class FeedbackAgent {
}
