// Stand-in for the Places SDK's client: a type only, as nothing calls a member of it.
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
