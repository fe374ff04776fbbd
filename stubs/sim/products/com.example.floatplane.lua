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
