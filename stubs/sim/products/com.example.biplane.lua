-- Sample installed-product record for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.biplane",
  name = "Classic Biplane",
  publisher = "Other Works",
  type = "Aircraft",
  version = "1.0",
  installPath = "Aircraft/Classic Biplane",
  files = { "Biplane.acf" },
}
