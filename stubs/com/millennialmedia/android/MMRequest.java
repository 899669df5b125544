// Stands in for Millennial Media's MMRequest: an empty request.
package com.millennialmedia.android;

public class MMRequest {
}
