// Stand-in for the AdMob mediation adapter class: only its class object is used, to key the
// network extras (npa=1) of an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
