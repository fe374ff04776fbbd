-- Sample installed-product record for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.floatplane",
  name = "Float Plane",
  publisher = "Other Works",
  type = "Aircraft",
  version = "1.0",
  installPath = "Aircraft/Float Plane",
  files = { "FloatPlane.acf" },
  hasDownloadLock = true,
}
