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
