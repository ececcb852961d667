/*
 * Converts between string-keyed maps of Parcelable values and Android Bundles, so such maps can
 * pass through Bundle-based APIs.
 */
package app.documents

import android.os.Bundle
import android.os.Parcelable

fun Map<String, Parcelable>.toBundle() : Bundle{
  return mapToBundle(this)
}

@Suppress("UNCHECKED_CAST")
fun <T : Parcelable> Bundle.toMap() : Map<String, T>{
  // The cast is unchecked: values are not checked against T here, so a wrong T fails only when an
  // element is used.
  return bundleToMap(this) as Map<String, T>
}

private fun mapToBundle(map : Map<String, Parcelable>) : Bundle
{
  val bundle = Bundle()

  map.keys.forEach { key ->

      bundle.putParcelable(key, map[key])
  }

  return bundle
}

private fun bundleToMap(bundle : Bundle) : Map<String,Parcelable>
{
  val map = mutableMapOf<String, Parcelable>()

  // entries whose value is not a Parcelable are skipped
  bundle.keySet().forEach { key ->

    val parcelableValue : Parcelable? = bundle.getParcelable(key)

    if(parcelableValue != null)
      map[key] = parcelableValue

  }

  return map.toMap()
}
