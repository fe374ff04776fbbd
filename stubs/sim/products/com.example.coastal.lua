-- Sample installed-product record for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.coastal",
  name = "Coastal Mesh",
  publisher = "Other Works",
  type = "Scenery",
  version = "3.0",
  store = "ORBX",
  installPath = "Custom Scenery/Coastal Mesh",
  files = { "mesh.txt" },
}
